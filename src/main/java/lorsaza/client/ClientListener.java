/*
 * Callbacks a Client raises: one per incoming message type from its read loop, plus connected,
 * clientStopped and error reports. They run on the client's reader thread.
 */
package lorsaza.client;

import lorsaza.ProductionOrder;

import simulation.Machine;
import simulation.Product;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;

public interface ClientListener {

	public void handleClientMessage(String msg);

	public void handleClientError(String msg);

	/**
	 * Called only for a positive machine check; a refusal arrives through handleClientError
	 * instead.
	 */
	public void machineChecked(Machine machine);
	
	public void machineListChanged(Machine[] machineList);

	public void connected();

	public void clientStopped();

	public void newOrder(ProductionOrder order);

	public void simulationStarted();
	
	public void simulationStopped();
	
	public void simulationPaused();
	
	public void simulationRestarted();
	
	public void restartOrder(ProductionOrder order);
	
	/**
	 * Each inner array holds the encoded bytes of one image; either argument may be null.
	 */
	public void imageListChanged(byte[][] productImages, byte[][] rawImages);

	public void addKanbanChain(ContainerChain containerChain);
	
	public void kanbanReady();

	public void kanbanChanged(Container container);

	public void takeProduct(Product product, int amount);
	
}
