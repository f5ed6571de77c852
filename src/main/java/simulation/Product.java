/*
 * Serializable item in a bill of materials with a type, one producing machine and a list of child
 * items with quantities. createTime and removeTime bound when it exists in the simulation.
 * removeTime stays -1 until setRemoveTime is called.
 */
package simulation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {
	private static final long serialVersionUID = 1L;

	public final int id;
	public ProductType type;
	public String name;
	public Machine producingMachine;

	public List<ChildItem> children;

	public double createTime;
	public double removeTime;

	public Product(int id, String name, ProductType type) {
		// Create time defaults to 0.
		this(id, name, type, 0);
	}

	public Product(int id, String name, ProductType type, double time) {
		super();
		this.id = id;
		this.type = type;
		this.name = name;
		this.createTime = time;
		this.removeTime = -1;
		this.children = new ArrayList<>();
	}

	/**
	 * Each call appends a new entry, so adding the same child twice gives two entries rather than
	 * one summed quantity.
	 */
	public void addChildItem(Product product, int quantity) {
		this.children.add(new ChildItem(product, quantity));
	}

	public void addProducingMachine(Machine machine) {
		// Replaces any earlier machine, since a product keeps only one.
		this.producingMachine = machine;
	}

	public void setRemoveTime(double time) {
		removeTime = time;
	}

	@Override
	public String toString() {
		return " Name: " + name + " Type: " + type;
	}

}
