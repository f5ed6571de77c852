/*
 * Builds MRP parameters for one finished good and registers the item with a six-period MRP run. It
 * then starts planning with six period demands and an all-zero second array, stamps the run with
 * the current date and opens its window.
 */
import java.util.Date;

import simulation.Product;
import simulation.ProductType;
import simulation.planningmethod.mrp.LotSizePolicy;
import simulation.planningmethod.mrp.MRP;
import simulation.planningmethod.mrp.MRPParameter;
import simulation.planningmethod.mrp.MRPRun;

/** Plans one product with MRP (fixed quantity 20, safety stock 5, lead time 1) and shows the MRP window. */
public class MrpExample {

	public static void main(String[] args) {
		Product pump = new Product(0, "Pump", ProductType.FG);
		MRPParameter parameter = new MRPParameter(pump, 5, 1, LotSizePolicy.FOQ);
		// The constructor call passes no quantity, so the fixed quantity of 20 goes on the field.
		parameter.lotSize = 20;

		MRPRun run = new MRPRun(6, true, false);
		run.addItem(pump, parameter.safetyStock, parameter.plannedLeadTime, parameter.lotSizePolicy);
		new MRP(6, run).start(parameter, 12, new int[] { 5, 10, 0, 15, 5, 10 }, new int[6]);
		run.setMRPRun(1, new Date());
		run.visualize();
	}
}
