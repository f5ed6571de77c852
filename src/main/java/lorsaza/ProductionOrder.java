/*
 * Serializable production order for a machine: the product to make, how many, and whether
 * production of it is already underway.
 */
package lorsaza;

import java.io.Serializable;

import simulation.Product;

public class ProductionOrder implements Serializable{

	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = 4782284584999919557L;
	
	//************************* ATTRIBUTES *************************
	
	public int orderId;
	public Product product;
	public int amount;
	public boolean isProducing;
	
	//************************* CONSTRUCTOR *************************

	public ProductionOrder(int orderId, Product product, int amount) {
		this.orderId = orderId;
		this.product = product;
		this.amount = amount;
		// New orders start as not producing; ClientGUI.restartOrder reads this flag to pick
		// between a restart notice and a new-order notice.
		this.isProducing = false;
	}
	
	//************************* METHODS *************************
	
	public String toString() {
		// product must be non-null here because its name is read directly.
		return this.orderId +", "+ this.product.name +", "+ this.amount +", "+ this.isProducing;
	}
}
