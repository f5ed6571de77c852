/*
 * Holds the MRP record of one planning run: each registered product gets a table of six rows by
 * planning period, plus a start inventory. The six rows are gross requirement, scheduled receipt,
 * inventory, net requirement, and completed and released planned orders. addItem must register a
 * product first. setStartInventory then makes that product's table the current one, and the
 * setters and getters without a product argument work on it until the next such call. visualize
 * hands the whole run to the optional frame, which also reads items and date directly.
 */
package simulation.planningmethod.mrp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import simulation.Product;

public class MRPRun implements Serializable, MRPListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Table of the product named in the latest setStartInventory call; it stays null until then,
	 * so before that call the setters without a product argument do nothing and the matching
	 * getters return null.
	 */
	private int[][] actualMRPList;
	
	private int mrpRun;
	Date date;
	
	/**
	 * Row indices into each product's int[ROWS][periods] table; ROWS is their count.
	 */
	private final int GR = 0;
	private final int SR = 1;
	private final int INV = 2;
	private final int NR = 3;
	private final int CPO = 4;
	private final int RPO = 5;
	private final int ROWS = 6;
	
	private int periods;
	
	private boolean visualize;
	
	List<MRPParameter> items;
	private Map<Product, int[][]> mrpList;
	private Map<Product, Integer> startInventory;
	
	private VisualizeMRPFrame frame;


	public MRPRun(int periods, boolean visualize, boolean showAllMRP) {
		
		this.periods = periods;
		this.visualize = visualize;
		
		items = new ArrayList<MRPParameter>();
		mrpList = new LinkedHashMap<Product, int[][]>();
		startInventory = new LinkedHashMap<Product, Integer>();
		
		if(this.visualize)
			frame = new VisualizeMRPFrame(periods, showAllMRP);
	}

	@Override
	public void addItem(Product product, int safetystock, int plannedLeadTime, LotSizePolicy lotsizePolicy){
		// Adding the same product again appends a second parameter entry but replaces its table
		// with a fresh zero-filled one and resets its start inventory to 0.
		MRPParameter par = new MRPParameter(product, safetystock, plannedLeadTime, lotsizePolicy);
		items.add(par);
		mrpList.put(product, new int[ROWS][periods]);
		startInventory.put(product, 0);
		
		if(visualize)
			frame.addItem(par);
	}
	
	@Override
	public void setMRPRun(int mrpRun, Date date){
		this.mrpRun = mrpRun;
		this.date = date;
	}
	
	public int getMRPRun(){
		return mrpRun;
	}
	
	@Override
	public void setStartInventory(Product product, int value){
		startInventory.put(product, value);
		
		// Switching the current table here binds later calls such as setGrossRequirement(int[]) to
		// this product, so the start inventory must be set before the period values; an
		// unregistered product makes the current table null.
		actualMRPList = mrpList.get(product);
	}
	
	public int getStartInventory(Product product){
		// Unknown products yield 0 rather than null.
		Integer tmp = startInventory.get(product);
		if(tmp != null)
			return tmp;
		return 0;
	}
	
	
	public void setGrossRequirement(int value, int period){
		setValue(value, period, GR);
	}
	
	@Override
	public void setGrossRequirement(int[] value){
		setValue(value, GR);
	}
	
	public int[] getGrossRequirement(){
		return getValue(GR);
	}
	
	public int[] getGrossRequirement(Product item){
		return getValue(item, GR);
	}
	
	
	public void setScheduledReceipt(int value, int period){
		setValue(value, period, SR);
	}
	
	@Override
	public void setScheduledReceipt(int[] value){
		setValue(value, SR);
	}
	
	public int[] getScheduledReceipt(){
		return getValue(SR);
	}
	
	public int[] getScheduledReceipt(Product item){
		return getValue(item, SR);
	}
	
	
	@Override
	public void setInventory(int value, int period){
		setValue(value, period, INV);
	}
	
	public void setInventory(int[] value){
		setValue(value, INV);
	}
	
	public int[] getInventory(){
		return getValue(INV);
	}
	
	public int[] getInventory(Product item){
		return getValue(item, INV);
	}
	
	
	public void setNetRequirement(int value, int period){
		setValue(value, period, NR);
	}
	
	@Override
	public void setNetRequirement(int[] value){
		setValue(value, NR);
	}
	
	public int[] getNetRequirement(){
		return getValue(NR);
	}
	
	public int[] getNetRequirement(Product item){
		return getValue(item, NR);
	}
	
	
	public void setCompletedPlannedOrder(int value, int period){
		setValue(value, period, CPO);
	}
	
	@Override
	public void setCompletedPlannedOrder(int[] value){
		setValue(value, CPO);
	}
	
	public int[] getCompletedPlannedOrder(){
		return getValue(CPO);
	}
	
	public int[] getCompletedPlannedOrder(Product item){
		return getValue(item, CPO);
	}
	
	
	public void setReleasedPlannedOrder(int value, int period){
		setValue(value, period, RPO);
	}
	
	@Override
	public void setReleasedPlannedOrder(int[] value){
		setValue(value, RPO);
	}
	
	public int[] getReleasedPlannedOrder(){
		return getValue(RPO);
	}
	
	public int[] getReleasedPlannedOrder(Product item){
		return getValue(item, RPO);
	}
	
	
	@Override
	public void visualize() {
		if(visualize)
			frame.visualize(this);
	}

	
	/**
	 * Whole-row copy into the current table; nothing happens when there is no current product.
	 */
	private void setValue(int[] value , int pos){
		if(actualMRPList != null)
			copy(actualMRPList[pos], value);
	}
	
	private void setValue(int value, int period,  int pos){
		// Out-of-range periods are dropped: with periods = 8 only indices 0 to 7 are written.
		if(actualMRPList != null)
			if(period >= 0 && period < periods)
				actualMRPList[pos][period] = value;
	}
	
	/**
	 * Returns the stored row itself, so writing into the returned array changes the plan.
	 */
	private int[] getValue(int pos){
		if(actualMRPList != null)
			return actualMRPList[pos];
		return null;
	}
	
	private int[] getValue(Product item, int pos){
		// Reads a named product's row regardless of which product is current; null if the product
		// was never added.
		int[][] tmp = mrpList.get(item);
		if(tmp != null)
			return tmp[pos];
		return null;
	}
	
	private void copy(int[] target, int[] a){
		// An array whose length differs from the row is ignored, e.g. with 8 periods a 7-element
		// array leaves the row unchanged.
		if(target.length != a.length)
			return;

			for (int i = 0; i < target.length; i++) {
				target[i] = a[i];
			}
	}
	
}
