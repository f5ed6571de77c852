/*
 * Shows the sale side of the simulation as a Swing panel: a label with the ids of the next
 * customer orders, a table of open orders and a table of finished orders. It receives SaleListener
 * callbacks. A created order becomes a row in the open model. A finished order is taken out of
 * that model by its order id, stamped with its finish time and appended to the finished model. The
 * two renderers paint colours: ids listed in the latest next-orders array turn green in the open
 * table, and finish times later than the due time turn red in the finished table.
 */
package debugger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import simulation.SaleListener;

public class SalePanel extends JPanel implements SaleListener
{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Last array passed to nextCustomerOrders, kept by reference; null until the first call, which
	 * the open-order renderer checks before highlighting ids.
	 */
	private int[] nextCustomerOrders;
	/**
	 * Rows for orders created but not yet finished, in creation order.
	 */
	private CustomerOrderTableModel modelCustomerOrder = new CustomerOrderTableModel();
	/**
	 * Rows moved over from the open model once finished, in finishing order, with their finish
	 * time set.
	 */
	private CustomerOrderTableModel modelCustomerOrderFinished = new CustomerOrderTableModel();
	private JLabel nextCustomerOrdersLabel = new JLabel();
	
	public SalePanel()
	{
		// Stacks, from top to bottom, the next-orders line, the open table, a 20-pixel vertical
		// gap and the finished table.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		JPanel nextOrderPanel = new JPanel();
		JLabel label = new JLabel("Next customer orders: ");
		nextOrderPanel.add(label);
		nextOrderPanel.add(nextCustomerOrdersLabel);
		add(nextOrderPanel);
		add(getSaleTable(modelCustomerOrder, "Open customer orders:", new OpenCustomerOrderCellRenderer()));
		add(Box.createRigidArea(new Dimension(0, 20)));
		add(getSaleTable(modelCustomerOrderFinished, "Finished customer orders:", new FinishedCustomerOrderCellRenderer()));
	}

	@Override
	public void nextCustomerOrders(int[] ids)
	{
		this.nextCustomerOrders = ids;
		// Arrays.toString shows ids 3 and 7 as [3, 7], and a null array as null.
		nextCustomerOrdersLabel.setText(Arrays.toString(ids));
	}

	@Override
	public void customerOrderCreated(int orderId, int customerOrderId, String customer, String product, int amount, double releaseTime, double dueTime, double time)
	{
		modelCustomerOrder.addEntry(new CustomerOrderEntry(orderId, customerOrderId, customer, product, amount, releaseTime, dueTime, time));
	}

	@Override
	public void customerOrderFinished(int orderId, double time)
	{
		// The same entry object moves across, so all data from its creation carries over into the
		// finished table.
		CustomerOrderEntry entry = modelCustomerOrder.removeEntry(orderId);
		entry.finished = time;
		// The finish time is set before the add, so the inserted row already has its finished cell
		// filled when its event fires.
		modelCustomerOrderFinished.addEntry(entry);
	}
	
	/**
	 * Builds a titled, scrollable, read-only table for one model; both models share this layout
	 * and these column widths, and only the renderer differs.
	 */
	private JComponent getSaleTable(CustomerOrderTableModel model, String header, DefaultTableCellRenderer renderer)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(new JLabel(header));
		JTable table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.setFillsViewportHeight(true);
		// JTable looks up renderers by column class and then its superclasses, so String columns
		// use the Object renderer and Integer columns the Number one.
		table.setDefaultRenderer(Object.class, renderer);
		// Number and Double have JTable renderers of their own; the id and finished columns need this one.
		table.setDefaultRenderer(Number.class, renderer);
		table.setDefaultRenderer(Double.class, renderer);
		
		TableColumnModel columnModel = table.getColumnModel();
		// Only the first seven of the nine columns get a preferred width; created and finished
		// keep the default.
		columnModel.getColumn(0).setPreferredWidth(50);
		columnModel.getColumn(1).setPreferredWidth(80);
		columnModel.getColumn(2).setPreferredWidth(80);
		columnModel.getColumn(3).setPreferredWidth(80);
		columnModel.getColumn(4).setPreferredWidth(80);
		columnModel.getColumn(5).setPreferredWidth(80);
		columnModel.getColumn(6).setPreferredWidth(100);
		
		JScrollPane scrollPane = new JScrollPane(table); 
		// The table fills the viewport height even when it has only a few rows.
		scrollPane.setPreferredSize(new Dimension(550, 300));
		panel.add(scrollPane);
		return panel;
	}
	
	/**
	 * Marks late orders in the finished table: only the finished column (model index 8) is
	 * coloured by comparison, and every other unselected cell is white.
	 */
	private class FinishedCustomerOrderCellRenderer extends DefaultTableCellRenderer
	{

		private static final long serialVersionUID = 1L;

		private final Color selectedColor = new Color(184,207,229);
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The superclass call sets the cell's text and default colours; the background set
			// below then overrides it.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Each branch sets the background, because the renderer is one reused component and a
			// colour left from the previous cell would otherwise carry over.
			if(isSelected)
			{
				setBackground(selectedColor);
			}
			else if(table.convertColumnIndexToModel(column) == 8)
			{
				// due time versus finish time: late orders are marked red
				Double dueTime = (Double) table.getValueAt(row, table.convertColumnIndexToView(6));
				// Both values are read by model column converted to view index, because getValueAt
				// takes view indices and the user may drag columns into a new order.
				Double finished = (Double) table.getValueAt(row, table.convertColumnIndexToView(8));
				// finished stays null until the order is finished, so unfinished rows are never
				// marked. Red means due time < finish time. For example, due 10.0 and finished
				// 12.5 gives red.
				if(finished != null && dueTime.compareTo(finished) < 0)
				{
					setBackground(Color.RED);
				}
				else
				{
					setBackground(Color.WHITE);

				}
			}
			else
			{
				setBackground(Color.WHITE);
			}
			
			return this;
		}
	}
	
	/**
	 * Marks the order ids that the simulation announced as next, reading the panel's
	 * nextCustomerOrders field each time a cell is painted.
	 */
	private class OpenCustomerOrderCellRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;
		private final Color selectedColor = new Color(184,207,229);
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(isSelected)
			{
				setBackground(selectedColor);
			}
			else if(table.convertColumnIndexToModel(column) == 0 && nextCustomerOrders != null)
			{
				// White unless the id is among the next orders.
				setBackground(Color.WHITE);
				// The column is in model column 0, so the value is the Integer order id.
				Integer orderId = (Integer)table.getValueAt(row, column);
				if(orderId != null)
				{
					// Linear scan over the announced ids; with next orders [4, 9], a row with id 9
					// turns green and one with id 5 stays white.
					for(int i = 0; i < nextCustomerOrders.length; i++)
						if(nextCustomerOrders[i] == orderId)
							setBackground(Color.GREEN);
					return this;
				}
			}
			else
			{
				setBackground(Color.WHITE);
			}
			
			return this;
		}
	};
	
	/**
	 * One order row, shared by both models; finished stays null in the open table and gets the
	 * finish time when the order moves to the finished table.
	 */
	private class CustomerOrderEntry
	{
		public int id;
		public int customerOrderId;
		public String customer;
		public String product;
		public int amount;
		public double orderTime;
		public double dueTime;
		public double createTime;
		public Double finished;

		/**
		 * orderTime takes the release time from the created callback, and createTime takes the
		 * event time.
		 */
		public CustomerOrderEntry(int id, int customerOrderId, String customer, String product, int amount, double orderTime, double dueTime, double time)
		{
			super();
			this.id = id;
			this.customerOrderId = customerOrderId;
			this.customer = customer;
			this.product = product;
			this.amount = amount;
			this.orderTime = orderTime;
			this.dueTime = dueTime;
			this.createTime = time;
			finished = null;
		}
		
		@Override
		public String toString()
		{
			return ":" + "ID=" + id + ", " + "product=" + product + ", " + "amount=" + amount + ", " + "order time=" + orderTime + " ," + "due time=" + dueTime;
		}
	}
	
	/**
	 * List-backed, read-only model; rows are appended at the end and removed by order id, and each
	 * change is fired as a single-row event.
	 */
	private class CustomerOrderTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * The renderers' model indices 0, 6 and 8 and the width settings all depend on this column
		 * order, which getValueAt follows.
		 */
		private String[] columnNames = {"order id", "customerOrderId", "customer", "product ", "amount", "order time", "due time", "created", "finished"};
		private List<CustomerOrderEntry> data = new ArrayList<CustomerOrderEntry>();
		
		@Override
		public int getColumnCount()
		{
			return columnNames.length;
		}
		
		@Override
		public int getRowCount()
		{
			return data.size();
		}
		
		@Override
		public String getColumnName(int col)
		{
			return columnNames[col];
		}
		
		@Override
		public Object getValueAt(int row, int col)
		{
			Object result = null;
			// A row past the end yields null instead of an exception.
			if(data.size() > row)
			{
				CustomerOrderEntry order = data.get(row);
				switch(col)
				{
					case 0: result = order.id; break;
					case 1: result = order.customerOrderId; break;
					case 2: result = order.customer; break;
					case 3: result = order.product; break;
					case 4: result = order.amount; break;
					case 5: result = order.orderTime; break;
					case 6: result = order.dueTime; break;
					case 7: result = order.createTime; break;
					case 8: result = order.finished; break;
					default: result = null; break;
				}
			}
			
			return result;
		}
		
		@Override
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
		
		@Override
		  public Class<?> getColumnClass(int c) {
			// Any column not listed, including due time, created and finished, reports Double.
			switch(c) {
			case 0: case 1: case 4: case 5: 
				return Integer.class;
			case 2: case 3: 
				return String.class;
			
			}
		    return Double.class;
		  }
		
		public void addEntry(CustomerOrderEntry entry)
		{
			// The new row's index is the old size, taken before the add; with three rows it is 3.
			int pos = data.size();
			data.add(entry);
			fireTableRowsInserted(pos, pos);
		}
		
		public CustomerOrderEntry removeEntry(int orderId)
		{
			int pos = 0;
			CustomerOrderEntry entry = null;
			// The loop has an empty body and stops at the first entry whose id matches, leaving
			// pos at its index.
			for(; pos < data.size() && (entry = data.get(pos)).id != orderId; pos++);
			if(entry != null)
			{
				// The row is removed from the list before the event fires, so listeners already
				// see the new row count.
				data.remove(pos);
				fireTableRowsDeleted(pos, pos);
			}
			return entry;
		}
	}
}
