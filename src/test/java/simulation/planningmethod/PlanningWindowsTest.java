/*
 * Each test fills a planning run built with its visualize flag on and calls visualize. It then
 * finds the opened window by title and its table by column count, and reads single cells. The
 * expected values follow from small hand-worked inputs.
 */
package simulation.planningmethod;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;

import javax.swing.JTable;

import org.junit.Test;

import simulation.Product;
import simulation.ProductType;
import simulation.planningmethod.mps.MPSRun;
import simulation.planningmethod.mrp.LotSizePolicy;
import simulation.planningmethod.mrp.MRP;
import simulation.planningmethod.mrp.MRPParameter;
import simulation.planningmethod.mrp.MRPRun;
import testsupport.Swing;

/** MRP and MPS runs with visualize on show their rows in the product's or group's table. */
public class PlanningWindowsTest {

	/**
	 * Waits for a showing window with that title, up to Swing.waitFor's limit, and takes the first
	 * table in it with the given column count.
	 */
	private static JTable table(String title, int columns) throws InterruptedException {
		return Swing.all(Swing.window(title), JTable.class, t -> t.getColumnCount() == columns).get(0);
	}

	@Test
	public void mrpRunFillsTheProductTable() throws Exception {
		Product product = new Product(0, "Pump", ProductType.FG);
		MRPRun run = new MRPRun(3, true, false);
		run.addItem(product, 0, 1, LotSizePolicy.FOQ);
		MRPParameter parameter = new MRPParameter(product, 0, 1, LotSizePolicy.FOQ);
		parameter.lotSize = 10;
		// Start stock 4 covers the first period's gross 2 and leaves 2, so the second period's
		// gross 5 leaves a net need of 3. FOQ covers it with one lot of 10, released a period
		// earlier for lead time 1, giving release row 10, 0, 0.
		new MRP(3, run).start(parameter, 4, new int[] { 2, 5, 0 }, new int[3]);
		run.setMRPRun(1, new Date());
		run.visualize();

		// Five columns: the row label, a column holding the start stock of 4, then the three
		// periods.
		JTable table = table("MRP", 5);
		assertEquals(10, table.getRowCount());
		assertEquals("Nettobedarf", table.getValueAt(5, 0));
		assertEquals(4, table.getValueAt(4, 1));
		assertEquals(Arrays.asList(2, 5, 0), Arrays.asList(table.getValueAt(2, 2), table.getValueAt(2, 3), table.getValueAt(2, 4)));
		assertEquals(Arrays.asList(0, 3, 0), Arrays.asList(table.getValueAt(5, 2), table.getValueAt(5, 3), table.getValueAt(5, 4)));
		assertEquals(Arrays.asList(10, 0, 0), Arrays.asList(table.getValueAt(7, 2), table.getValueAt(7, 3), table.getValueAt(7, 4)));
	}

	@Test
	public void mpsRunFillsTheGroupTable() throws Exception {
		MPSRun run = new MPSRun(2, 2, true, false);
		run.addGroupdedItem("G", Arrays.asList("A", "B"));
		// The group's two program values are expected in columns 1 and 3, while B's four
		// customer-order values fill columns 1 to 4.
		run.setProductionProgram("G", new int[] { 30, 40 });
		run.setCustomerOrder("B", new int[] { 1, 2, 3, 4 });
		run.setStartInventory("B", 7);
		run.setMPSrun(1, new Date());
		run.visualize();

		JTable table = table("MPS", 5);
		assertEquals(2 * 6 + 5, table.getRowCount());
		assertEquals(30, table.getValueAt(2, 1));
		assertEquals(40, table.getValueAt(2, 3));
		assertEquals("B", table.getValueAt(10, 0));
		// The label row carries the start inventory 7 inside its text, not in a column.
		assertEquals("Verfügbarer Lagerbestand    7", table.getValueAt(13, 0));
		assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(table.getValueAt(12, 1), table.getValueAt(12, 2), table.getValueAt(12, 3), table.getValueAt(12, 4)));
	}
}
