/*
 * Read-only view of one simulation run's configuration: planning method, start and stop dates,
 * real-time flag, products, machines, customers, static orders, initial stock and time unit.
 */
package simulation;

import java.util.Date;
import java.util.List;
import java.util.Map;

import simulation.planningmethod.PlanningMethodSetting;

public interface ISimulationSetting {

	public PlanningMethodSetting getPlanningMethod();

	public Date getStartDate();

	public Date getStopDate();

	public boolean isRealTime();

	public List<Product> getProductList();

	public List<Machine> getMachineList();

	public List<Customer> getCustomerList();

	public List<CustomerOrderEntry> getStaticOrders();

	public boolean stopAtFirstProductionOrder();

	public Map<Product, Integer> getInitialStockMap();

	/**
	 * Per-product stock, alongside the whole map above.
	 */
	public int getInitialStock(Product product);

	public SimulationTimeUnits getTimeUnit();

}
