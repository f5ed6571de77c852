/*
 * Supplies the list of customers and a list of static customer orders.
 */
package simulation;

import java.util.List;

public interface ICustomer {
	public List<Customer> getCustomers();

	public List<CustomerOrderEntry> getStaticOrders();
}
