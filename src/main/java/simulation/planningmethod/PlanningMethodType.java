package simulation.planningmethod;

/**
 * Kanban is used by KanbanSetting and Reorder by ReorderSetting through their constructors.
 */
public enum PlanningMethodType {

	// man muss neue Planungsarten hinzufuegen!
	ForwardScheduling, MRP, Kanban, Conwip, Reorder;
}
