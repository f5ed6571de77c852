package simulation;

import java.util.List;
import java.util.Map;

import simulation.planningmethod.PlanningMethodSetting;

public interface IProduct {

	/**
	 * returns all products in list
	 * 
	 * @return
	 */
	public List<Product> getProductList();

	/**
	 * return FG products
	 * 
	 * @return
	 */
	public List<Product> getProductsFG();

	/**
	 * return semifinished products
	 * 
	 * @return
	 */
	public List<Product> getProductsSemiFinished();

	/**
	 * return raw material products
	 * 
	 * @return
	 */
	public List<Product> getProductsRawMaterial();

	/**
	 * 
	 * @return all possible machine for given product
	 */
	public List<Machine> getProducingMachines(Product product);

	/**
	 * return dependent requirement structure for mrp
	 * 
	 * @return
	 */
	public List<List<Product>> getDispoBOM();

	/**
	 * Returns the planning method setting for one product.
	 */
	public PlanningMethodSetting getPlanningMethod(Product product);

	/**
	 * Keys are Product instances; Product does not override equals or hashCode, so lookups need
	 * the same object.
	 */
	public Map<Product, Integer> getInitialStockMap();
}
