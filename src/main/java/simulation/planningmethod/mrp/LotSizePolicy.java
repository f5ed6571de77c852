package simulation.planningmethod.mrp;

/**
 * Collection of detailplanningmethods.
 */
public enum LotSizePolicy
{
	/** Fixed-Period */
	FOP,
	/** Fixed-Quantity */
	FOQ, 
	/** Silver-Meal */
	SilverMeal,

	/** Least Unit Cost */
	LUC;
	
	/**
	 * Returns {@code true} if a {@link LotSizePolicy} has the name given by the method parameter. 
	 * @param policy the name to be compared.
	 * @return {@code true} if a policy with this name exists.
	 */
	public static boolean contains(String policy)
	{
		// Exact, case-sensitive match against constant names; null gives false.
		for (LotSizePolicy lsp : values())
		{
			if ( lsp.name().equals(policy) )
			{
				return true;
			}
		}
		return false;
	}
}
