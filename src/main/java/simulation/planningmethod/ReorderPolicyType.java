/*
 * Reorder policies, with a lookup that matches a string against their exact, case-sensitive names.
 */
package simulation.planningmethod;

public enum ReorderPolicyType {

	sQ, sS, tsQ;

	public static boolean contains(String str) {
		for (ReorderPolicyType policy : ReorderPolicyType.values()) {
			if (policy.name().equals(str))
				return true;
		}
		return false;
	}

}
