/*
 * Node of a circular singly linked ring of kanban containers. next is set by the chain that owns
 * it.
 */
package simulation.planningmethod.kanban;

import java.io.Serializable;

public class ChainEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	public ChainEntry next;
	public Container container;

	public ChainEntry(Container container) {
		this.container = container;
	}

}
