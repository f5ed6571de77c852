package simulation.planningmethod.mrp;

import java.util.Date;

import simulation.Product;

/** It's called by a MRP algorithm and gives all intermediate results.
 */
public interface MRPListener
{
	/** Add a product with MRP relevant values to the list.
	 * @param product the product to be registered.
	 * @param safetyStock the safety stock of the product.
	 * @param plannedLeadTime the planned lead time in periods.
	 * @param lotSizePolicy a LotSizePolicy.
	 */
	public void addItem(Product product, int safetyStock, int plannedLeadTime, LotSizePolicy lotSizePolicy);

	/** Sets the gross requirements.
	 * @param values a int list with values (demand) for each period (length is the planned periods). */
	public void setGrossRequirement(int[] values);

	/** Sets the start stock. */
	public void setStartInventory(Product product, int value);

	/** Sets the inventory value of a period.
	 * @param value the value to be set.
	 * @param period the period that must be set. */
	public void setInventory(int value, int period);

	/** Sets the scheduled receipts.
	 * @param values a int list with values (supply) for each period (length is the planned periods). */
	public void setScheduledReceipt(int[] values);

	/** Sets the net requirements.
	 * @param values a int list with values (demand) for each period (length is the planned periods). */
	public void setNetRequirement(int[] values);

	/** Sets the planned orders completed in each period.
	 * @param values a int list with values (supply) for each period (length is the planned periods). */
	public void setCompletedPlannedOrder(int[] values);

	/** Sets the planned orders released in each period.
	 * @param values a int list with values for each period (length is the planned periods), shifted by the planned lead time. */
	public void setReleasedPlannedOrder(int[] values);

	/** Displays the generated values in a table. */
	public void visualize();

	/**
	 * Sets an identification number and the date for calculation.
	 * @param id the number of the run.
	 * @param date the date of the run.
	 */
	public void setMRPRun(int id, Date date);
}
