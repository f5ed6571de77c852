/*
 * Kanban planning setting that maps each product to a KanbanParameter built from a count and an
 * amount, and lists the products in the order added. It also stores the removeWhole and
 * reserveMore flags exactly as given.
 */
package simulation.planningmethod.kanban;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import simulation.Product;
import simulation.planningmethod.PlanningMethodSetting;
import simulation.planningmethod.PlanningMethodType;

public class KanbanSetting extends PlanningMethodSetting {

	private Map<Product, KanbanParameter> parameterList;
	private List<Product> productList;

	public boolean removeWhole;
	public boolean reserveMore;

	public KanbanSetting(boolean removeWhole, boolean reserveMore) {
		super(PlanningMethodType.Kanban);
		this.parameterList = new LinkedHashMap<Product, KanbanParameter>();
		this.productList = new ArrayList<Product>();
		this.removeWhole = removeWhole;
		this.reserveMore = reserveMore;
	}

	/**
	 * Re-adding a product replaces its parameter but appends the product to the list again.
	 */
	public void addProduct(Product product, int count, int amount) {
		parameterList.put(product, new KanbanParameter(count, amount));
		productList.add(product);
	}

	public KanbanParameter getKanbanParameter(Product product) {
		// Returns null for a product that was never added.
		return this.parameterList.get(product);
	}

	@Override
	public List<Product> getProductList() {
		// Returns the internal list itself rather than a copy.
		return productList;
	}
}
