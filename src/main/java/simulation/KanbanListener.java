/*
 * Callback reporting a new kanban count for one machine and product at a given simulation time.
 */
package simulation;

public interface KanbanListener {

	public void kanbanChanged(String machine, String product, int count, double time);
}
