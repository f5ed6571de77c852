package simulation.stochastic;

/**
 * A class, which extends from StochasticParameter class, to process with uniform interval [min; max].
 *
 */
public class UniformParameter extends StochasticParameter {
    private static final long serialVersionUID = 1L;
    public double min;
    public double max;

    /**
     * The constructor for uniform distribution, with its minimum and maximum value.
     *
     * @param min the minimum value
     * @param max the maximum value
     */
    public UniformParameter(double min, double max) {
        // Ids 0 and 1 refer to min and max, in constructor argument order.
        super(StochasticType.Uniform);
        this.min = min;
        this.max = max;
    }

    @Override
    public int getParameterCount() {
        return 2;
    }

    @Override
    public void setParameter(int id, double value) {
        // Any id other than 0 or 1 leaves both bounds unchanged.
        switch (id) {
            case 0:
                min = value;
                break;

            case 1:
                max = value;
                break;
        }
    }

    @Override
    public double getParameter(int id) {
        // Returned as is for ids other than 0 and 1.
        double value = 1;
        switch (id) {
            case 0:
                value = min;
                break;

            case 1:
                value = max;
                break;
        }
        return value;
    }

    @Override
    public String toString() {
        return type + " min=" + min + " max=" + max;
    }
}
