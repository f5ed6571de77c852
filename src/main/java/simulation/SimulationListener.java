package simulation;

/**
 * This is a multiple listener pattern. All listener must implemented in this
 * list
 * 
 */
public abstract class SimulationListener
		implements PlanningListener, ProductionListener, SaleListener, StorageListener, ErrorHandler, KanbanListener {

	/**
	 * Subclasses must implement every callback of all six interfaces, since none has a default.
	 */
	public SimulationListener() {

	}
}
