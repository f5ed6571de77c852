/*
 * Callback for customer orders: creation with customer, product, amount and times, completion, and
 * the ids of upcoming orders.
 */
package simulation;

public interface SaleListener {

	public void customerOrderCreated(int orderId, int code, String customerName, String productName, int amount,
			double orderTime, double dueTime, double time);

	public void customerOrderFinished(int orderId, double time);

	public void nextCustomerOrders(int[] orderIds);
}
