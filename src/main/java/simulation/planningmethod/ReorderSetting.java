/*
 * Reorder planning setting that maps each planned product to its ReorderParameter and also keeps
 * the products in a list in the order they were added. The three addProduct forms differ only in
 * how the parameter is built.
 */
package simulation.planningmethod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import simulation.Product;

public class ReorderSetting extends PlanningMethodSetting {

	private Map<Product, ReorderParameter> parameterList;

	private List<Product> productList;

	public ReorderSetting() {
		super(PlanningMethodType.Reorder);
		this.parameterList = new LinkedHashMap<>();
		this.productList = new ArrayList<>();
	}

	/**
	 * Adding a product twice replaces its parameter in the map but lists the product twice.
	 */
	public void addProduct(Product product, ReorderParameter parameter) {
		this.parameterList.put(product, parameter);
		this.productList.add(product);
	}

	/**
	 * Trigger defaults to 0.0 in this form.
	 */
	public void addProduct(Product product, ReorderPolicyType policy, int point, int quantity) {
		this.parameterList.put(product, new ReorderParameter(policy, point, quantity));
		this.productList.add(product);
	}

	public void addProduct(Product product, ReorderPolicyType type, int minimum, int quantity, double trigger) {
		this.parameterList.put(product, new ReorderParameter(type, minimum, quantity, trigger));
		this.productList.add(product);
	}

	public ReorderParameter getProductParameter(Product product) {
		// Returns null for a product that was never added.
		return parameterList.get(product);
	}

	@Override
	public List<Product> getProductList() {
		// Returns the internal list, so changes made by a caller affect this setting.
		return productList;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
