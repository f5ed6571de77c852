/*
 * Circular ring of kanban containers for one machine and product. add inserts after current and
 * makes the new entry current, so current points at the last one inserted until next moves it
 * round the ring. size counts the containers added.
 */
package simulation.planningmethod.kanban;

import java.io.Serializable;

import simulation.Product;

public class ContainerChain implements Serializable {

	private static final long serialVersionUID = 1L;
	private ChainEntry first;
	private ChainEntry current;
	public int size;
	public int machineId;
	public Product product;

	public ContainerChain(int machineId, Product product) {
		this.machineId = machineId;
		this.product = product;
		this.size = 0;
	}

	public void add(Container container) {
		// The first container links to itself, forming a ring of one.
		if (this.first == null) {
			this.first = new ChainEntry(container);
			this.current = first;
			this.current.next = this.current;
		} else {
			ChainEntry newEntry = new ChainEntry(container);
			// Splices old current, then new, then first, which keeps the ring closed; adding A, B
			// and C gives A, B, C, then back to A, with current at C.
			this.current.next = newEntry;
			newEntry.next = this.first;
			this.current = newEntry;
		}
		size++;
	}

	public Container current() {
		// Throws NullPointerException on an empty chain, where current is null.
		return this.current.container;
	}

	/**
	 * move the continer to next
	 * 
	 * @return
	 */
	public Container next() {
		Container container = null;
		// An empty chain returns null; otherwise current advances one step, so after adding A, B
		// and C the first call returns A.
		if (this.current != null) {
			this.current = this.current.next;
			container = this.current.container;
		}
		return container;
	}

	public void setCurrentToFirst() {
		// Makes the current entry the start returned by first().
		this.first = this.current;
	}

	public ChainEntry first() {
		return first;
	}

	@Override
	public String toString() {
		String result = "[";
		if (this.current != null) {
			ChainEntry tmp = this.current;
			// Walks size entries starting from current; with amounts 1, 2 and 3 and current on the
			// third, it prints [3, 1, 2].
			for (int i = 0; i < this.size - 1; i++) {
				result += tmp.container.amount + ", ";
				tmp = tmp.next;
			}
			result += tmp.container.amount;
		}
		result += "]";
		return result;
	}
}
