/*
 * Opens a Swing debugger window and forwards each simulation event to the panel for its area:
 * sale, planning, production or storage. The constructor creates the window and a shared error
 * handler, then adds the panels as tabs in that order, followed by the Error tab. Every forwarding
 * method checks its panel for null before calling it. Kanban events reach the storage panel only
 * when kanban mode is on, because only then is it stored as the KanbanListener.
 */
package debugger;

import simulation.ErrorHandler;
import simulation.KanbanListener;
import simulation.SimulationListener;

public class Debugger extends SimulationListener{
	private DebuggerGUI gui;
	
	private SalePanel sale;
	private PlanningPanel planning;
	private ProductionPanel production;
	private StoragePanel storage;
	private KanbanListener kanban;
	private GUIErrorHandler error;
	
	
	public Debugger(boolean kanbanMode) {
		this.gui = new DebuggerGUI("Debugger");
		// Created before the panels because the planning, production and storage panels receive it
		// in their constructors.
		this.error = new GUIErrorHandler();
		
		//add Components to Debugger
		this.addSaleListener();
		// The call order sets the tab order; addErrorPanel runs last so Error is the final tab.
		this.addPlanningListener();
		this.addProductionListener();
		this.addStorageListener(kanbanMode);
		
		//add Error as last Panel
		this.gui.addErrorPanel();
	}
	
	/**
	 * Calling this again creates a new panel and adds another tab; events then go only to the
	 * newest panel, since the field is overwritten.
	 */
	public void addSaleListener(){
		sale = new SalePanel();
		gui.addComponent("Sale", sale);
	}
	
	public void addPlanningListener(){
		planning = new PlanningPanel(this.error);
		gui.addComponent("Planning", planning);
	}
	
	public void addProductionListener(){
		production = new ProductionPanel(this.error);
		gui.addComponent("Production", production);
	}
	
	public void addStorageListener(boolean kanbanMode){
		// The kanban mode flag is passed on to the panel as well as deciding below whether it
		// receives kanban events.
		storage = new StoragePanel(kanbanMode, this.error);
		this.gui.addComponent("Storage", storage);
		
		if (kanbanMode){
			// The storage panel is also the KanbanListener here. Without kanban mode the field
			// stays null and kanbanChanged drops every kanban event.
			this.kanban = storage;
		}
	}
	
	// --- Override all Listener Methods ---
	
	@Override
	public void plannedOrderCreated(int orderId, int plannedId, int triggeredOrderId, String product, int amount,
			int period, double dueTime, double time) {
		// Each forwarder passes its arguments through unchanged and silently drops the event if
		// the panel was never created.
		if (this.planning != null){
			this.planning.plannedOrderCreated(orderId, plannedId, triggeredOrderId, product, amount, period, dueTime, time);
		}
	}
	
	@Override
	public void plannedOrderFinished(int orderId, double time) {
		if (this.planning != null){
			this.planning.plannedOrderFinished(orderId, time);
		}
	}
	
	public void stockForFreeMaterialChanged(String name, int amount, double time) {
		if (this.storage != null){
			this.storage.stockForFreeMaterialChanged(name, amount, time);
		}
	}
	
	public void stockChanged(String product, int amount, double time) {
		if (this.storage != null){
			this.storage.stockChanged(product, amount, time);
		}
	}
	
	public void materialAdded(String name, int amount, double time) {
		if (this.storage != null){
			this.storage.materialAdded(name, amount, time);
		}
	}
	
	public void materialReserved(String name, int amount, int orderId, double time) {
		if (this.storage != null){
			this.storage.materialReserved(name, amount, orderId, time);
		}
	}
	
	public void materialRemoved(String name, int amount, int orderId, double time) {
		if (this.storage != null){
			this.storage.materialRemoved(name, amount, orderId, time);
		}
	}
	
	public void nextCustomerOrders(int[] orderIds) {
		if (this.sale != null){
			this.sale.nextCustomerOrders(orderIds);
		}
	}
	
	@Override
	public void customerOrderCreated(int orderId, int customerOrderId, String customer, String product, int amount,
			double releaseTime, double dueTime, double time) {
		if (this.sale != null){
			this.sale.customerOrderCreated(orderId, customerOrderId, customer, product, amount, releaseTime, dueTime, time);
		}
	}
	
	public void customerOrderFinished(int orderId, double time) {
		if (this.sale != null){
			this.sale.customerOrderFinished(orderId, time);
		}
	}
	
	@Override
	public void productionOrderCreated(int orderId, int productionOrderId, String product, int amount,
			double releaseTime, double dueTime, double time) {
		if (this.production != null){
			this.production.productionOrderCreated(orderId, productionOrderId, product, amount, releaseTime, dueTime, time);
		}
	}
	
	public void productionOrderSetTriggeredOrderIds(int id, int[] triggeredOrderIds) {
		if (this.production != null){
			this.production.productionOrderSetTriggeredOrderIds(id, triggeredOrderIds);
		}
	}
	
	public void productionOrderReleasedToProduction(int id, double time) {
		if (this.production != null){
			this.production.productionOrderReleasedToProduction(id, time);
		}
	}
	
	public void productionOrderWaiting(int id, double time) {
		if (this.production != null){
			this.production.productionOrderWaiting(id, time);
		}
	}
	
	public void productionOrderReleasedToMachine(int id, double time) {
		if (this.production != null){
			this.production.productionOrderReleasedToMachine(id, time);
		}
	}
	
	public void productionOrderStarted(int id, double time) {
		if (this.production != null){
			this.production.productionOrderStarted(id, time);
		}
	}
	
	public void productionOrderFinsished(int id, double time) {
		if (this.production != null){
			this.production.productionOrderFinsished(id, time);
		}
	}

	// --- Error Handling ---
	private class GUIErrorHandler  implements ErrorHandler{

		@Override
		public void printError(String msg) {
			// Goes through the window's printError, which marks the Error tab red on the first
			// message; that tab and its text area exist only after addErrorPanel has run.
			gui.printError(msg);
		}
		
	}
	
	public void printError(String msg){
		if (this.error != null)
			this.error.printError(msg);
	}
	
	// --- Kanban Listener ---
	@Override
	public void kanbanChanged(String productName, String kanban, int amount,
			double time) {
		// Stays null unless the constructor ran with kanban mode on.
		if (this.kanban != null)
			this.kanban.kanbanChanged(productName, kanban, amount, time);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
