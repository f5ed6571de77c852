package simulation.stochastic;

/**
 * The type of distribution, which is constant, uniform, triangular or exponential, and include
 * a function getType which returns type of stochastic distributions.
 *
 */
public enum StochasticType {
    /**
     * Each VALUE equals the constant's ordinal, and getType maps it back, so getType(t.VALUE)
     * returns t for every t.
     */
    Constant(0), Uniform(1), Triangular(2), Exponential(3);
    public final int VALUE;

    /**
     * The values of enum for different types
     *
     * @param value value for stochastic model
     */
    StochasticType(int value) {
        VALUE = value;
    }

    /**
     * Returns the type for the given value; unknown values give Constant.
     *
     * @param value the stochastic value
     * @return the type from enum, which value chosen.
     */
    public static StochasticType getType(int value) {
        StochasticType type;
        switch (value) {
            case 0:
                type = Constant;
                break;
            case 1:
                type = Uniform;
                break;
            case 2:
                type = Triangular;
                break;
            case 3:
                type = Exponential;
                break;
            // Because of this fallback, getType(4) gives Constant, the same result as getType(0).
            default:
                type = Constant;
                break;
        }
        return type;
    }

}
