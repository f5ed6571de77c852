package simulation.planningmethod.mrp;

import simulation.Product;

/**
 * A parameterization for MRP lotsizepolicies.
 */
public class MRPParameter
{
	/** Safety stock. */
	public int safetyStock;
	/** The planned leadtime in periods. */
	public int plannedLeadTime;
	/** The disposition level. */
	public int dispoLevel;
	/** The lotSizePolicy: e.g. fixed period. */
	public LotSizePolicy lotSizePolicy;
	/** The lot size. For FOQ and FOP policy only. */
	public int lotSize;
	/** Represents a setup cost value. For SilverMeal and LUC only. */
	public double setUpCost;
	/** Average inventory costs for one period. For SilverMeal and LUC only. */
	public double inventoryCost;
	/** The product which settings are affected. */
	public Product product;
	
	/**
	 * Constructor.
	 * @param product the product which settings are affected.
	 * @param safetyStock safety stock of the product.
	 * @param plannedLeadtime the planned leadtime in periods.
	 * @param lotSizePolicy defines what lot size policy is used.
	 */
	public MRPParameter(Product product, int safetyStock, int plannedLeadtime, LotSizePolicy lotSizePolicy)
	{
		// lotSize, setUpCost, inventoryCost and dispoLevel stay 0. Set the fields that the chosen
		// policy uses before running MRP.
		super();
		this.product = product;
		this.safetyStock = safetyStock;
		this.plannedLeadTime = plannedLeadtime;
		this.lotSizePolicy = lotSizePolicy;
	}
	
	/**
	 * lotSizePolicy must not be null. FOP and FOQ show lotSize, for example "FOQ 50"; the other
	 * policies show setup cost, then inventory cost.
	 */
	public String toStringLotSize()
	{
		String tmp = lotSizePolicy.toString() + " ";
		if ( lotSizePolicy == LotSizePolicy.FOP || lotSizePolicy == LotSizePolicy.FOQ )
		{
			tmp += lotSize;
		}
		else
		{
			tmp += setUpCost + " " + inventoryCost;
		}
		return tmp;
	}
	
	@Override
	public String toString()
	{
		return " safetyStock = " + safetyStock + " plannedLeadTime = " + plannedLeadTime + " lotsizePolicy = " + toStringLotSize();
	}
}
