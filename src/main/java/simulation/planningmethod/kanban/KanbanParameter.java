/*
 * Kanban parameters for one product: a count and an amount.
 */
package simulation.planningmethod.kanban;

public class KanbanParameter {

	public int count;

	public int amount;

	public KanbanParameter(int count, int amount) {
		super();
		this.count = count;
		this.amount = amount;
	}

}
