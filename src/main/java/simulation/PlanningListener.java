/*
 * Callback for planned orders: creation with product, machine, amount, parent order and times, and
 * completion.
 */
package simulation;

public interface PlanningListener {

	public void plannedOrderCreated(int orderId, int productId, int machineId,String productName, int amount, int parentOrderId, double createTime,
			double dueTime);
	public void plannedOrderFinished(int orderId, double time);
}
