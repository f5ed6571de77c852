/*
 * Base for planning-method settings: each subclass fixes its method type in the constructor and
 * lists the products it plans.
 */
package simulation.planningmethod;

import java.util.List;

import simulation.Product;

/**
 * The basic class for plannings methods
 * 
 *
 */
public abstract class PlanningMethodSetting {

	public final PlanningMethodType type;

	public PlanningMethodSetting(PlanningMethodType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Defers to Object, so this prints the class name and hash code.
		return super.toString();
	}

	public abstract List<Product> getProductList();
}
