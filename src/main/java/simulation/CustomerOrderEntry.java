/*
 * Serializable record of one customer order: its id, product, integer amount, and order and due
 * dates held as doubles.
 */
package simulation;

import java.io.Serializable;

public class CustomerOrderEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	public int orderId;
	public Product product;
	public int amount;
	public double orderDate;
	public double dueDate;

	/**
	 * This constructor leaves every field at its default, including a null product.
	 */
	public CustomerOrderEntry() {

	}

	public CustomerOrderEntry(int id, Product product, int amount, double orderDate, double dueDate) {
		this.orderId = id;
		this.product = product;
		this.amount = amount;
		this.orderDate = orderDate;
		this.dueDate = dueDate;
	}

	@Override
	public String toString() {
		// Reads product.name, so product must be set before the entry is printed.
		return orderId + " " + product.name + " " + amount + " " + orderDate + " " + dueDate;
	}
}
