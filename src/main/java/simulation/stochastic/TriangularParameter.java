package simulation.stochastic;

/**
 * A class, which extends from StochasticParameter class, to process with triangular distribution.
 *
 */
public class TriangularParameter extends StochasticParameter {
    private static final long serialVersionUID = 1L;
    public double min;
    public double max;
    public double mode;

    /**
     * The constructor for triangular distribution, with its minimum value, mode, and maximum value.
     *
     * @param min  minimum value
     * @param mode which is the most frequent case
     * @param max  maximum value
     */
    public TriangularParameter(double min, double mode, double max) {
        // Arguments come in min, mode, max order, the same order as parameter ids 0, 1, 2.
        super(StochasticType.Triangular);
        this.min = min;
        this.max = max;
        this.mode = mode;
    }

    @Override
    public int getParameterCount() {
        return 3;
    }

    @Override
    public void setParameter(int id, double value) {
        // Ids other than 0, 1 or 2 change nothing.
        switch (id) {
            case 0:
                min = value;
                break;

            case 1:
                mode = value;
                break;

            case 2:
                max = value;
                break;
        }
    }

    @Override
    public double getParameter(int id) {
        // Ids outside 0 to 2 return this default of 1.
        double value = 1;
        switch (id) {
            case 0:
                value = min;
                break;

            case 1:
                value = mode;
                break;

            case 2:
                value = max;
                break;
        }
        return value;
    }

    @Override
    public String toString() {
        return type + " min=" + min + " mode=" + mode + " max=" + max;
    }
}
