package simulation.stochastic;

/**
 * A class, which extends from StochasticParameter class, to process with exponential distribution.
 *
 */
public class ExponentialParameter extends StochasticParameter {
    private static final long serialVersionUID = 1L;
    public double lambda;

    /**
     * The constructor for exponential distribution, with its lambda.
     *
     * @param lambda the lambda for exponential distribution
     */
    public ExponentialParameter(double lambda) {
        super(StochasticType.Exponential);
        this.lambda = lambda;
    }

    @Override
    public int getParameterCount() {
        return 1;
    }

    @Override
    public void setParameter(int id, double value) {
        // The id is ignored, so every id sets lambda, the only parameter.
        lambda = value;
    }

    @Override
    public double getParameter(int id) {
        // Only id 0 is lambda. Other ids return 1 rather than failing.
        if (id == 0)
            return lambda;
        else
            return 1;
    }

    @Override
    public String toString() {
        return type + " lambda=" + lambda;
    }
}
