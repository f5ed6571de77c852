/*
 * Runs material requirements planning for one product over a fixed number of periods. start first
 * nets the gross requirements against inventory, scheduled receipts and safety stock. It then
 * groups the net requirements into lots by the chosen policy and shifts each lot back by the
 * planned lead time. When a listener is given, it receives each intermediate array in that order.
 * The results are kept in fields for the getters, and each start call overwrites them.
 */
package simulation.planningmethod.mrp;

/**
 * A MRP algorithm.
 */
public class MRP
{
	/**
	 * backlog adds up the lots that would have to be released before period 0: the period 0 lot
	 * plus any lot due inside the lead time.
	 */
	private int backlog;
	private int[] finishedOrders, releasedOrders;
	private final int PLANNEDPERIODS;
	private final MRPListener listener;
	
	public MRP(int plannedPeriods, MRPListener listener)
	{
		super();
		PLANNEDPERIODS = plannedPeriods;
		this.listener = listener;
	}

	public void start(MRPParameter mrpParameter, int inventoryStock, int[] grossRequirements, int[] scheduledReceipts)
	{
		int[] tmpList = new int[PLANNEDPERIODS];
		int inventory = inventoryStock;
		if (listener != null)
		{
			listener.setStartInventory(mrpParameter.product, inventoryStock);
			listener.setGrossRequirement(grossRequirements);
			listener.setScheduledReceipt(scheduledReceipts);
		}
		for (int i = 0; i < PLANNEDPERIODS; i++)
		{
			// grossRequirements and scheduledReceipts must have at least PLANNEDPERIODS entries.
			inventory = inventory - grossRequirements[i] + scheduledReceipts[i]; // TODO Vorsicht: Theoretisch kein Lagerbestand mehr möglich! Lagerbestand auf Null setzen?
			if (listener != null) listener.setInventory(inventory, i);
			// A shortfall becomes a net requirement, and inventory is reset to the safety stock.
			// With start 10, safety 2 and demand 5 then 10, period 1 ends at -5, so it needs 7 and
			// the next period starts from 2.
			if (inventory < mrpParameter.safetyStock)
			{
				tmpList[i] = mrpParameter.safetyStock - inventory;
				inventory = mrpParameter.safetyStock;
			}
		}
		if (listener != null) listener.setNetRequirement(tmpList);
		int period = 0;

		switch (mrpParameter.lotSizePolicy)
		{
			// Fixed period: every requirement within lotSize periods of a lot's first period is
			// added into that first period. With lotSize 2, [0,5,3,4,0] becomes [0,8,0,4,0].
			case FOP:
			{
				// Erste Periode mit > 0 ermitteln
				for (; period < PLANNEDPERIODS && tmpList[period] == 0; period++)
				{
					tmpList[period] = 0;
				}
				int tmpPeriod = period;
				while (period < PLANNEDPERIODS - 1)
				{
					period = period + 1;
					if (period - tmpPeriod < mrpParameter.lotSize)
					{
						tmpList[tmpPeriod] += tmpList[period];
						tmpList[period] = 0;
					} else {
						tmpPeriod = period;
					}
				}
			}
			break;
			case FOQ:
			{
				// netLot carries the surplus left over from earlier lots. Each order is the
				// smallest multiple of lotSize that covers the deficit. With lotSize 10, [0,7,5]
				// becomes [0,10,10] and leaves 8 in stock.
				int netLot = 0;
				for (int i = 0; i < PLANNEDPERIODS; i++)
				{
					netLot = netLot - tmpList[i];
					if (netLot < mrpParameter.safetyStock)
					{
						int netLotOrder = 0;
						for (; netLotOrder < -netLot; netLotOrder = netLotOrder + mrpParameter.lotSize);
						netLot = netLot + netLotOrder;
						tmpList[i] = netLotOrder;
					}
					else
					{
						tmpList[i] = 0;
					}
				}
			}
			break;
			case SilverMeal:
			{
				// Erste Periode mit > 0 ermitteln
				for (; period < PLANNEDPERIODS && tmpList[period] == 0; period++)
				{
					tmpList[period] = 0;
				}
				// Silver-Meal keeps adding the next period's requirement to the lot while the
				// average cost per period does not rise. With setup 100, cost 1 and [50,60,70],
				// the averages are 100, then 80, then 100, so the result is [110,0,70].
				while (period < PLANNEDPERIODS)
				{
					double K = mrpParameter.setUpCost;
					double tmpK = K;
					int delta = 0;
					int netLotOrder = 0;
					double helpK = 0;
					while (K <= tmpK) // Rechnet auch bei 0
					{
						// When the inner loop ends because the cost rose, the requirement just
						// priced has not been added to the lot. The outer loop then starts the
						// next lot at that period.
						netLotOrder = netLotOrder + tmpList[period + delta];
						tmpList[period + delta] = 0;
						delta = delta + 1;
						if (period + delta < PLANNEDPERIODS)
						{
							helpK = helpK + delta * tmpList[period + delta];
							tmpK = K;
							K = (mrpParameter.setUpCost + mrpParameter.inventoryCost * helpK) / (delta + 1);
						}
						else
							tmpK = -1; // Hör auf
					}
					tmpList[period] = netLotOrder;
					period = period + delta;
				}
			}
			break;
			case LUC:
			{
				// Erste Periode mit > 0 ermitteln
				for (; period < PLANNEDPERIODS && tmpList[period] == 0; period++)
				{
					tmpList[period] = 0;
				}
				while (period < PLANNEDPERIODS)
				{
					// Least unit cost divides by the total quantity instead of the number of
					// periods. It stops once the cost per unit rises.
					int denom = tmpList[period];
					double K = mrpParameter.setUpCost / denom;
					double tmpK = K;
					int delta = 0;
					int netLotOrder = 0;
					double helpK = 0;
					while (K <= tmpK) // Rechnet auch bei 0
					{
						netLotOrder = netLotOrder + tmpList[period + delta];
						tmpList[period + delta] = 0;
						delta = delta + 1;
						if (period + delta < PLANNEDPERIODS)
						{
							helpK = helpK + delta * tmpList[period + delta];
							denom = denom + tmpList[period + delta];
							tmpK = K;
							K = (mrpParameter.setUpCost + mrpParameter.inventoryCost * helpK) / denom;
						}
						else
							tmpK = -1; // Hör auf
					}
					tmpList[period] = netLotOrder;
					period = period + delta;
				}
			}
			break;
			default:
			break;
		}
		// The completed orders are copied before the lead time shift below changes tmpList in
		// place.
		finishedOrders = tmpList.clone();
		backlog = tmpList[0];
		if (listener != null) listener.setCompletedPlannedOrder(tmpList);
		// A lot never moves to a later period, so moving it cannot place it into a slot the loop
		// still has to visit. Lots already in period 0 are not shifted.
		for (int i = 1; i < PLANNEDPERIODS; i++)
		{
			if ( tmpList[i] > 0 && mrpParameter.plannedLeadTime > 0 )
			{
				int releasePeriod = 0;
				// Lots due before the lead time has passed are released in period 0 and counted in
				// backlog. With lead time 2, a lot in period 1 moves to period 0, and a lot in
				// period 3 moves to period 1.
				if ( i >= mrpParameter.plannedLeadTime )
				{
					releasePeriod = i - mrpParameter.plannedLeadTime;
				}
				else
				{
					backlog = backlog + tmpList[i];
				}
				tmpList[releasePeriod] = tmpList[releasePeriod] + tmpList[i];
				tmpList[i] = 0;
			}
		}
		releasedOrders = tmpList;
		if (listener != null) listener.setReleasedPlannedOrder(tmpList);
	}
	
	public int getBacklog()
	{
		return backlog;
	}
	
	public int[] getFinishedOrders()
	{
		return finishedOrders;
	}
	
	public int[] getReleasedOrders()
	{
		return releasedOrders;
	}
	
	@Override
	public String toString()
	{
		return super.toString();
	}
}
