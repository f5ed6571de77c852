/*
 * Holds a product and an amount as a serializable pair with public, mutable fields.
 */
package simulation;

import java.io.Serializable;

public class ChildItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public Product product;
	public int amount;

	public ChildItem(Product product, int amount) {
		this.product = product;
		this.amount = amount;
	}
}
