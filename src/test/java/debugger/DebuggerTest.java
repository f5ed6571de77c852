package debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

import testsupport.Swing;

/** A kanban-mode Debugger fed one event of each kind, as the host feeds it. */
public class DebuggerTest {

	private static Component tab(JTabbedPane tabs, String title) {
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	private static List<JTable> tables(JTabbedPane tabs, String title) {
		return Swing.all((Container) tab(tabs, title), JTable.class);
	}

	@Test
	public void eachEventShowsInItsTab() throws Exception {
		Debugger debugger = new Debugger(true);
		debugger.customerOrderCreated(1, 11, "Miller", "Pump", 4, 0, 9, 0);
		debugger.customerOrderCreated(2, 12, "Smith", "Valve", 2, 0, 9, 0);
		debugger.customerOrderFinished(1, 5);
		debugger.plannedOrderCreated(3, 13, 1, "Pump", 4, 1, 8, 1);
		debugger.plannedOrderFinished(3, 6);
		debugger.plannedOrderFinished(99, 7);
		debugger.productionOrderCreated(4, 14, "Pump", 4, 1, 8, 1);
		debugger.productionOrderStarted(4, 2);
		debugger.productionOrderCreated(5, 15, "Valve", 2, 1, 8, 1);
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
		List<JTable> planning = tables(tabs, "Planning");
		assertEquals(0, planning.get(0).getRowCount());
		assertEquals(1, planning.get(1).getRowCount());
		List<JTable> production = tables(tabs, "Production");
		assertEquals(1, production.get(0).getRowCount());
		assertEquals(1, production.get(1).getRowCount());

		JTabbedPane storage = (JTabbedPane) tab(tabs, "Storage");
		String output = Swing.all((Container) storage.getComponentAt(0), JTextArea.class).get(0).getText();
		assertEquals("1.0: 8 added\n2.0: 2 reserved by order: 4", output);
		assertEquals(1, Swing.all((Container) storage.getComponentAt(1), PresentationLinePlot.class).size());
		JTable kanban = Swing.all((Container) storage.getComponentAt(storage.indexOfTab("Kanban")), JTable.class).get(0);
		assertEquals("1 Pump 0/5", kanban.getValueAt(0, 1));
		assertEquals(0, kanban.getValueAt(0, 2));

		String errors = Swing.all((Container) tab(tabs, "Error"), JTextArea.class).get(0).getText();
		assertTrue(errors.contains("order 99 does not exist"));
		assertEquals(Color.RED, tabs.getBackgroundAt(tabs.indexOfTab("Error")));
	}
}
