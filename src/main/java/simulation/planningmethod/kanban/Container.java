/*
 * Kanban container with an id, a product, a current amount, a capacity MAX, the machine it belongs
 * to, and a flag for whether it is in production.
 */
package simulation.planningmethod.kanban;

import java.io.Serializable;

import simulation.Product;

public class Container implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public Product product;
	public int amount;
	public boolean isProducing;
	public final int machineId;

	public final int MAX;

	public Container(int id, Product product, int amount, int size, int machineId) {
		this.id = id;
		this.product = product;
		this.amount = amount;
		// Every container starts out not producing.
		this.isProducing = false;
		this.machineId = machineId;
		this.MAX = size;
	}

	@Override
	public String toString() {
		// For example, container 3 of product P holding 4 of 10 prints "3 P 4/10".
		return id + " " + product.name + " " + amount + "/" + this.MAX;
	}
}
