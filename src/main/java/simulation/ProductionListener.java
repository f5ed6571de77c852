/*
 * Callback for a production order's life, with one method each for creation, release to
 * production, release to a machine, waiting, start and finish, each carrying a simulation time.
 */
package simulation;

public interface ProductionListener {

	public void productionOrderCreated(int orderId, int productId, String productName, int amount, double orderTime,
			double createTime, double dueTime);

	public void productionOrderReleasedToProduction(int orderId, double time);

	public void productionOrderReleasedToMachine(int orderId, double time);

	public void productionOrderWaiting(int orderId, double time);

	public void productionOrderStarted(int orderId, double time);

	public void productionOrderFinsished(int orderId, double time);

	/**
	 * Reports the ids of the orders that this order triggered.
	 */
	public void productionOrderSetTriggeredOrderIds(int orderId, int[] triggedOrders);
}
