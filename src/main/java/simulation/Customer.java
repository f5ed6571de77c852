/*
 * Customer record with a display name, a product and two stochastic parameters called time and
 * amount.
 */
package simulation;

import simulation.stochastic.StochasticParameter;

public class Customer {
	public String name;
	public StochasticParameter time;
	public StochasticParameter amount;
	public Product product;

	public Customer(String name) {
		this.name = name;

	}

	/**
	 * Until this is called, time and amount stay null, because the constructor sets only the name.
	 */
	public void setStochastic(StochasticParameter time, StochasticParameter amount) {
		this.time = time;
		this.amount = amount;
	}

	@Override
	public String toString() {
		return name;
	}

}
