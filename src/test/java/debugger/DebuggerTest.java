/*
 * Exercises the Debugger window in kanban mode by calling each event method once or twice. It then
 * finds the resulting tables, text areas and chart inside its tabs by title. Before each test the
 * default time zone is set to one offset by half an hour, and it is restored afterwards, so time
 * formatting that assumes whole-hour zones would show up. Cell colours are read by preparing the
 * renderer for a cell, as the table would when painting.
 */
package debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.DateAxis;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Swing;

/** A kanban-mode Debugger fed one event of each kind, as the host feeds it. */
public class DebuggerTest {

	/**
	 * Captured when the instance is created, before the Before method changes the default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/** A zone half an hour off whole hours. */
	@Before
	public void halfHourZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static Component tab(JTabbedPane tabs, String title) {
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	private static List<JTable> tables(JTabbedPane tabs, String title) {
		return Swing.all((Container) tab(tabs, title), JTable.class);
	}

	/**
	 * prepareRenderer returns the configured component, so its background and text are what would
	 * be painted.
	 */
	private static Component cell(JTable table, int row, int column) {
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
	}

	@Test
	public void eachEventShowsInItsTab() throws Exception {
		Debugger debugger = new Debugger(true);
		debugger.customerOrderCreated(1, 11, "Miller", "Pump", 4, 0, 9, 0);
		debugger.customerOrderCreated(2, 12, "Smith", "Valve", 2, 0, 9, 0);
		debugger.customerOrderFinished(1, 10);
		debugger.nextCustomerOrders(new int[] { 2 });
		debugger.plannedOrderCreated(3, 13, 1, "Pump", 4, 1, 8, 1);
		debugger.plannedOrderFinished(3, 6);
		// Finishing a planned order that was never created goes to the Error tab instead of the
		// tables.
		debugger.plannedOrderFinished(99, 7);
		debugger.productionOrderCreated(4, 14, "Pump", 4, 1, 8, 1);
		debugger.productionOrderStarted(4, 2);
		debugger.productionOrderCreated(5, 15, "Valve", 2, 1, 8, 1);
		debugger.productionOrderStarted(5, 2.5);
		debugger.productionOrderFinsished(4, 3);
		debugger.materialAdded("Steel", 8, 1);
		debugger.materialReserved("Steel", 2, 4, 2);
		debugger.stockChanged("Steel", 8, 1);
		debugger.stockChanged("Steel", 6, 2);
		debugger.kanbanChanged("Pump", "1 Pump 0/5", 0, 3);

		JTabbedPane tabs = Swing.all(Swing.window("Debugger"), JTabbedPane.class).get(0);
		List<JTable> sale = tables(tabs, "Sale");
		assertEquals(1, sale.get(0).getRowCount());
		assertEquals(1, sale.get(1).getRowCount());
		// Order 1 moved to the finished table, leaving order 2 as the only open row; it is named
		// next, so it is green until a call names a different id.
		assertEquals("the next order is green", Color.GREEN, cell(sale.get(0), 0, 0).getBackground());
		debugger.nextCustomerOrders(new int[] { 7 });
		assertEquals(Color.WHITE, cell(sale.get(0), 0, 0).getBackground());
		// Order 1 was finished at 10, which the assertion message counts as late, so column 8 of
		// its finished row is red.
		assertEquals("finished after its due time", Color.RED, cell(sale.get(1), 0, 8).getBackground());
		List<JTable> planning = tables(tabs, "Planning");
		assertEquals(0, planning.get(0).getRowCount());
		assertEquals(1, planning.get(1).getRowCount());
		List<JTable> production = tables(tabs, "Production");
		assertEquals(1, production.get(0).getRowCount());
		assertEquals(1, production.get(1).getRowCount());
		// Moves model column 11 to the front so view column 0 shows it; order 4 is finished, so
		// the open row is order 5, started at 2.5 and shown with two decimals.
		production.get(0).moveColumn(11, 0);
		assertEquals("a started order is green", Color.GREEN, cell(production.get(0), 0, 0).getBackground());
		assertEquals("2.50", ((JLabel) cell(production.get(0), 0, 0)).getText());

		JTabbedPane storage = (JTabbedPane) tab(tabs, "Storage");
		String output = Swing.all((Container) storage.getComponentAt(0), JTextArea.class).get(0).getText();
		// The two stockChanged calls add no lines to this log.
		assertEquals("1.0: 8 added\n2.0: 2 reserved by order: 4", output);
		List<PresentationLinePlot> plots = Swing.all((Container) storage.getComponentAt(1), PresentationLinePlot.class);
		assertEquals(1, plots.size());
		DateAxis axis = (DateAxis) Swing.all(plots.get(0), ChartPanel.class).get(0).getChart().getXYPlot().getDomainAxis();
		// With the default zone half an hour off, 75,500 ms must still format as 01:15, so the
		// axis formatter may not shift times by the zone offset.
		assertEquals("75.5 s", "01:15", axis.getDateFormatOverride().format(new Date(75500)));
		JTable kanban = Swing.all((Container) storage.getComponentAt(storage.indexOfTab("Kanban")), JTable.class).get(0);
		assertEquals("1 Pump 0/5", kanban.getValueAt(0, 1));
		assertEquals(0, kanban.getValueAt(0, 2));

		String errors = Swing.all((Container) tab(tabs, "Error"), JTextArea.class).get(0).getText();
		assertTrue(errors.contains("order 99 does not exist"));
		// An error turns the Error tab's title background red.
		assertEquals(Color.RED, tabs.getBackgroundAt(tabs.indexOfTab("Error")));
	}
}
