/*
 * Serializable machine that can make a set of products, each with its own stochastic processing
 * time. addProduct records both the product and its time, while setStochasticProduct writes only
 * the time map. A product set only through setStochasticProduct therefore has a processing time
 * but is not returned by getProducingProducts.
 */
package simulation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import simulation.stochastic.StochasticParameter;

public class Machine implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	private String name;
	private boolean isManual;

	public boolean hasPersonal = false;

	private Map<Product, StochasticParameter> processingTime;
	private List<Product> productList;

	/**
	 * Machines built this way are not manual.
	 */
	public Machine(int id, String name) {
		this(id, name, false);
	}

	public Machine(int id, String name, boolean isManual) {
		this.id = id;
		this.name = name;
		this.isManual = isManual;
		// LinkedHashMap keeps products in insertion order.
		this.processingTime = new LinkedHashMap<Product, StochasticParameter>();
		this.productList = new ArrayList<Product>();
	}

	public void setStochasticProduct(Product product, StochasticParameter time) {
		processingTime.put(product, time);
	}

	public StochasticParameter getProcessingTime(Product product) {
		// Returns null for a product that has no time set.
		return processingTime.get(product);
	}

	/**
	 * Adding the same product twice lists it twice, but the map keeps one entry holding the latest
	 * time.
	 */
	public void addProduct(Product product, StochasticParameter processingTime) {
		productList.add(product);
		this.processingTime.put(product, processingTime);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setManual(boolean isManual) {
		this.isManual = isManual;
	}

	public boolean isManual() {
		return isManual;
	}

	public List<Product> getProducingProducts() {
		// Returns the internal list itself, not a copy, so any change made by a caller changes
		// this machine.
		return productList;
	}

	@Override
	public String toString() {
		return name;
	}
}
