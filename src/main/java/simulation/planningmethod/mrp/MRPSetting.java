/*
 * Collects the MRP configuration for the simulation: number of planned periods, duration of one
 * period, time for one MRP run, visualization flags, and MRP parameters per product kept in
 * insertion order. The constructor leaves visualize and visualizeAll false, so callers set them
 * directly.
 */
package simulation.planningmethod.mrp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import simulation.Product;
import simulation.planningmethod.PlanningMethodSetting;
import simulation.planningmethod.PlanningMethodType;

public class MRPSetting extends PlanningMethodSetting { 

	public boolean visualize;
	public boolean visualizeAll;
	
	public int plannedPeriods;
	
	public double periodTime;
	public double MRPPeriod;
	
	private List<Product> productList;
	private Map<Product, MRPParameter> parameterList;
	
	public MRPSetting(int nrOfPeriods, double durationOnePeriod, double timeForOneMRPRun) {
		super(PlanningMethodType.MRP);
		
		this.plannedPeriods = nrOfPeriods;
		this.periodTime = durationOnePeriod;
		this.MRPPeriod = timeForOneMRPRun;
		
		productList = new ArrayList<Product>();
		parameterList = new LinkedHashMap<Product, MRPParameter>();
		
	}

	/**
	 * Adding the same product twice keeps both list entries, but the map holds only the last
	 * parameter.
	 */
	public void addProduct(Product product, MRPParameter parameter){
		
		parameterList.put(product, parameter);
		productList.add(product);
	}
	
	@Override
	public List<Product> getProductList() {
		return productList;
	}
	
	public MRPParameter getParameter(Product p){
		return parameterList.get(p);
	}
	
	@Override
	public String toString() {
		
		// Lists only the three timing values, one per line.
		return "plannedPeriods = "+plannedPeriods + "\n"+
				"periodTime = "+periodTime + "\n"+
				"MRPPeriod = "+MRPPeriod;
	}
	
	
}
