/*
 * Hand-worked MRP runs, one per lot-size policy. The run helper builds an MRPRun that does not
 * visualize and registers the product with the parameter's safety stock, lead time and policy. It
 * then runs MRP.start and keeps the MRP in a field, so a test can check backlog and released
 * orders after reading the run's rows.
 */
package simulation.planningmethod.mrp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import simulation.Product;
import simulation.ProductType;

/** Hand-worked MRP runs, one per lot-size policy, recorded in an MRPRun. */
public class MRPTest {

	private final Product product = new Product(0, "Pump", ProductType.FG);
	/**
	 * Set by each call of run, for the checks on backlog and released orders.
	 */
	private MRP mrp;

	private MRPRun run(int periods, MRPParameter parameter, int stock, int[] gross, int[] receipts) {
		MRPRun run = new MRPRun(periods, false, false);
		run.addItem(product, parameter.safetyStock, parameter.plannedLeadTime, parameter.lotSizePolicy);
		mrp = new MRP(periods, run);
		mrp.start(parameter, stock, gross, receipts);
		return run;
	}

	@Test
	public void fixedPeriodKeepsSafetyStockAndJoinsPeriods() {
		MRPParameter parameter = new MRPParameter(product, 5, 1, LotSizePolicy.FOP);
		parameter.lotSize = 2;
		// Safety stock 5 turns gross 10 in the second period into net 10; net periods are then
		// joined two at a time. That gives 10+0 completed in the second period, 10+5=15 in the
		// fourth and 5 in the sixth, each released one period earlier.
		MRPRun run = run(6, parameter, 10, new int[] { 5, 10, 0, 10, 5, 5 }, new int[6]);

		assertEquals(10, run.getStartInventory(product));
		assertArrayEquals(new int[] { 5, -5, 5, -5, 0, 0 }, run.getInventory(product));
		assertArrayEquals(new int[] { 0, 10, 0, 10, 5, 5 }, run.getNetRequirement(product));
		assertArrayEquals(new int[] { 0, 10, 0, 15, 0, 5 }, run.getCompletedPlannedOrder(product));
		assertArrayEquals(new int[] { 10, 0, 15, 0, 5, 0 }, run.getReleasedPlannedOrder(product));
		assertEquals(0, mrp.getBacklog());
	}

	@Test
	public void fixedQuantityReleasesBeforePeriodZeroAsBacklog() {
		MRPParameter parameter = new MRPParameter(product, 0, 2, LotSizePolicy.FOQ);
		parameter.lotSize = 20;
		// Net 5 in the second period gets a lot of 20, released two periods earlier, before period
		// zero. It shows in period zero and counts as backlog 20. Gross 30 less the receipt of 10
		// gives net 20 in the fourth period, released in the second.
		MRPRun run = run(5, parameter, 0, new int[] { 0, 5, 0, 30, 0 }, new int[] { 0, 0, 0, 10, 0 });

		assertArrayEquals(new int[] { 0, 0, 0, 10, 0 }, run.getScheduledReceipt(product));
		assertArrayEquals(new int[] { 0, 5, 0, 20, 0 }, run.getNetRequirement(product));
		assertArrayEquals(new int[] { 0, 20, 0, 20, 0 }, run.getCompletedPlannedOrder(product));
		assertArrayEquals(new int[] { 20, 20, 0, 0, 0 }, run.getReleasedPlannedOrder(product));
		assertEquals(20, mrp.getBacklog());
	}

	@Test
	public void silverMealStopsWhenTheCostPerPeriodRises() {
		MRPParameter parameter = new MRPParameter(product, 0, 1, LotSizePolicy.SilverMeal);
		parameter.setUpCost = 50;
		parameter.inventoryCost = 1;
		// From the second period: 40 alone costs 50 per period; adding 60 held one period makes
		// (50+60)/2=55, higher, so the lot is 40. From the third: 50, then (50+20)/2=35, then
		// (70+2*10)/3=30, falling to the horizon, so 60+20+10=90.
		MRPRun run = run(5, parameter, 0, new int[] { 0, 40, 60, 20, 10 }, new int[5]);

		assertArrayEquals(new int[] { 0, 40, 60, 20, 10 }, run.getNetRequirement(product));
		assertArrayEquals(new int[] { 0, 40, 90, 0, 0 }, run.getCompletedPlannedOrder(product));
		assertArrayEquals(new int[] { 40, 90, 0, 0, 0 }, run.getReleasedPlannedOrder(product));
		assertEquals(0, mrp.getBacklog());
	}

	@Test
	public void leastUnitCostStopsWhenTheCostPerUnitRisesAndReleasesWithoutLeadTime() {
		MRPParameter parameter = new MRPParameter(product, 0, 0, LotSizePolicy.LUC);
		parameter.setUpCost = 50;
		parameter.inventoryCost = 1;
		// 40 alone costs 50/40=1.25 per unit; adding 60 gives 110/100=1.1; adding 20 held two
		// periods gives 150/120=1.25, higher, so the lot is 100. Then 50/20=2.5 falls to 60/30=2.0
		// at the horizon, so the lot is 30. Lead time zero releases each in its own period.
		MRPRun run = run(5, parameter, 0, new int[] { 0, 40, 60, 20, 10 }, new int[5]);

		assertArrayEquals(new int[] { 0, 100, 0, 30, 0 }, run.getCompletedPlannedOrder(product));
		assertArrayEquals(new int[] { 0, 100, 0, 30, 0 }, run.getReleasedPlannedOrder(product));
		assertArrayEquals(mrp.getReleasedOrders(), run.getReleasedPlannedOrder(product));
		assertEquals(0, mrp.getBacklog());
	}
}
