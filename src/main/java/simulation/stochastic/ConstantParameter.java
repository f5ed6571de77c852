package simulation.stochastic;

/**
 * A class, which extends from StochasticParameter class, to process with constant time.
 *
 */
public class ConstantParameter extends StochasticParameter {
    private static final long serialVersionUID = 1L;
    public double time;

    /**
     * The constructor for ConstantParameter class
     *
     * @param time the constant time
     */
    public ConstantParameter(double time) {
        super(StochasticType.Constant);
        this.time = time;
    }

    @Override
    public int getParameterCount() {
        return 1;
    }

    @Override
    public void setParameter(int id, double value) {
        // The id is ignored, so any id overwrites the single time value.
        time = value;
    }

    @Override
    public double getParameter(int id) {
        // Only id 0 maps to time. Any other id gives 1.
        if (id == 0)
            return time;
        else
            return 1;
    }

    @Override
    public String toString() {
        return type + " time=" + time;
    }

}
