/*
 * Reorder parameters for one product: a policy, a reorder point, an order quantity and a trigger
 * value.
 */
package simulation.planningmethod;

public class ReorderParameter {

	public ReorderPolicyType policy;
	public int point;
	public int quantity;
	public double trigger;

	/**
	 * With this constructor trigger stays at its default of 0.0.
	 */
	public ReorderParameter(ReorderPolicyType policy, int point, int quantity) {
		this.policy = policy;
		this.point = point;
		this.quantity = quantity;
	}

	public ReorderParameter(ReorderPolicyType policy, int point, int quantity, double trigger) {
		this(policy, point, quantity);

		this.trigger = trigger;
	}
}
