package simulation.stochastic;

import java.io.Serializable;

/**
 * The process time from abstract stochastic parameter class. It is an abstract class, which defines
 * different variants.
 *
 */
public abstract class StochasticParameter implements Serializable {
    /**
     * Subclasses number their parameters from 0 to getParameterCount() - 1. The ones shown here
     * return 1 for ids outside that range.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Set once by each subclass constructor to match its distribution, and printed by their
     * toString.
     */
    public StochasticType type;

    /**
     * the constructor for the stochastic parameter generator
     *
     * @param type the type of distribution of stochastic generator
     */
    public StochasticParameter(StochasticType type) {
        this.type = type;
    }

    /**
     * to return the parameter count, which is necessary for different types of distribution
     *
     * @return the parameter count
     */
    public abstract int getParameterCount();

    /**
     * to set the value of a parameter
     *
     * @param id    the id of the parameter
     * @param value the value of the parameter
     */
    public abstract void setParameter(int id, double value);

    /**
     * to obtain the value of a parameter
     *
     * @param id the id of the parameter
     * @return the value of the parameter
     */
    public abstract double getParameter(int id);


}
