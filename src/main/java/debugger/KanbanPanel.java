/*
 * Collects kanban change events into one table per product. The first event for a product name
 * creates a table model and a sub-panel with a label and a table, and adds it to this already
 * visible panel. Each event then appends one row of time, kanban name and amount to that model.
 * Models are kept by product name in insertion order, so sub-panels appear in the order their
 * products first reported.
 */
package debugger;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import simulation.KanbanListener;

public class KanbanPanel extends JPanel implements KanbanListener{
	private static final long serialVersionUID = 1L;

	/**
	 * Maps product name to its table model; a name appears once, so each product gets a single
	 * sub-panel.
	 */
	private Map<String, KanbanTableModel> productList;

	public KanbanPanel(){
		super();
		this.productList = new LinkedHashMap<String, KanbanTableModel>();

		this.setBorder(BorderFactory.createLineBorder(Color.BLUE));
	}

	@Override
	public void kanbanChanged(String productName, String kanban, int amount,
			double time) {
		KanbanTableModel model = this.productList.get(productName);

		if (model == null){
			model = new KanbanTableModel();
			this.productList.put(productName, model);
			// The sub-panel is built only on first sight; later events for the product just add
			// rows.
			this.addContainerPanel(productName, model);
		}

		//Add to data
		model.addEntry(new KanbanEntry(time, kanban,amount));
	}


	private void addContainerPanel(String productName, KanbanTableModel model){
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(300, 300));

		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		panel.add(new JLabel(productName));

		// create the table
		JTable table = new JTable(model);

		// set selection mode for the table
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// set that table should fill the view port
		table.setFillsViewportHeight(true);

		//set preferred width for first and last Column
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		// Columns 0 and 2 get a narrow preferred width, so column 1 with the kanban name takes the
		// remaining width.
		table.getColumnModel().getColumn(2).setPreferredWidth(50);

		JScrollPane scrollPane = new JScrollPane(table);

		scrollPane.setPreferredSize(new Dimension(100, 300));

		// add scroll pane to this panel
		panel.add(scrollPane);

		//add into Kanban panel, which may already be showing
		this.add(panel);
		// The panel may already be showing, so it must be laid out and painted again for the new
		// sub-panel to appear.
		this.revalidate();
		this.repaint();
	}


	private class KanbanTableModel extends AbstractTableModel{
		private static final long serialVersionUID = 1L;

		private String[] columnNames = new String[]{"time", "kanan", "at machine"};

		private List<KanbanEntry> data;

		public KanbanTableModel(){
			super();

			this.data = new ArrayList<KanbanEntry>();
		}

		@Override
		public int getColumnCount() {
			return this.columnNames.length;
		}

		@Override
		public int getRowCount() {
			return this.data.size();
		}

		@Override
		public String getColumnName(int col) {
			return this.columnNames[col];
		}

		@Override
		public Object getValueAt(int row, int col) {
			Object result = null;
			// A row past the end, or a column other than 0 to 2, yields null instead of throwing.
			if (this.data.size() > row){
				KanbanEntry entry = this.data.get(row);

				switch(col){
				case 0:
					result = entry.time;
					break;
				case 1:
					result = entry.kanban;
					break;
				case 2:
					result = entry.atMachine;
					break;
				default:
					result = null;
					break;
				}
			}

			return result;
		}
		
        @Override
        public boolean isCellEditable(int row, int col) {
        	return false;
        }
        
        /**
         * These classes let JTable choose its number renderers for time and amount and its text
         * renderer for the kanban name.
         */
        @Override
        public Class<?> getColumnClass(int c) {
            switch(c){
            case 0:
            	return Double.class;
            case 1:
            	return String.class;
            case 2:
            	return Integer.class;
            }
        	
        	return Object.class;   
        }

		public void addEntry(KanbanEntry entry){
			int pos = this.data.size();
			this.data.add(entry);
			// Only the one new row is announced: with 3 rows the entry lands at index 3, so rows 3
			// to 3 are reported and the table refreshes without a full reload.
			this.fireTableRowsInserted(pos, pos);
		}
	}

	private class KanbanEntry{
		public double time;
		public String kanban;
		public int atMachine;

		public KanbanEntry(double time, String kanban,int atMachine) {
			this.time = time;
			this.kanban = kanban;
			this.atMachine = atMachine;
		}
	}

}
