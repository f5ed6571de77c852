/*
 * Planning setting for forward scheduling that keeps its own product list, created empty and
 * returned directly so callers can fill it.
 */
package simulation.planningmethod;

import java.util.ArrayList;
import java.util.List;

import simulation.Product;

public class ForwardSetting extends PlanningMethodSetting {

	private List<Product> productList;

	public ForwardSetting() {
		super(PlanningMethodType.ForwardScheduling);
		this.productList = new ArrayList<>();
	}

	@Override
	public List<Product> getProductList() {
		return productList;
	}
}
