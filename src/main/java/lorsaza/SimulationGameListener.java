/*
 * Callbacks for simulation lifecycle changes and for per-machine events (orders, kanban chains,
 * container changes, product withdrawals), each addressed by a machine id.
 */
package lorsaza;

import simulation.Product;
import simulation.planningmethod.kanban.ContainerChain;

public interface SimulationGameListener {

	/**
	 * Unlike the other callbacks, reports a boolean outcome back to the caller.
	 */
	public boolean newOrder(int machineId, int orderId, Product product,int amount);

	public void simulationStarted();

	public void simulationStopped();

	public void simulationPaused();

	public void simulationRestarted();

	public void addKanbanChain(int machineId, ContainerChain container);

	public void kanbanReady();

	public void kanbanChanged(int machineId, int containerId, Product product, int amount);

	public void takeProduct(int machineId, Product p, int amount);

}
