/*
 * Shows MRP runs in a Swing window with one tab per product. addItem builds each tab with a
 * parameter summary table on top and an initially empty record table in the center. visualize then
 * fills each product's record table with a 10-row block taken from an MRPRun, either appending a
 * new block per run or overwriting the first block. The record table has a label column, a
 * start-inventory column and one column per period.
 */
package simulation.planningmethod.mrp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import simulation.Product;

public class VisualizeMRPFrame implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyy HH:mm:ss");
	
	private int columns;
	private boolean showAll;
	
	private Map<Product, JTable> tables;
	
	private JFrame frame;
	private JTabbedPane tab;
	

	public VisualizeMRPFrame(int periods, boolean showAll) {
		// One label column and one start-inventory column come before the period columns; e.g. 8
		// periods give 10 columns.
		columns = periods + 2;
		this.showAll = showAll;

		tables = new LinkedHashMap<Product, JTable>();

		frame = new JFrame("MRP");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		tab = new JTabbedPane();
		frame.getContentPane().add(tab);

		frame.setSize(800, 400);
		frame.setVisible(true);

	}
	

	public void addItem(MRPParameter mrppar){
		CustomPanel panel = new CustomPanel();
		
		panel.top.setBorder(new EmptyBorder(10, 5, 10, 5));
		// Four label/value rows: product name, lot-size policy, safety stock and planned lead
		// time.
		JTable table = new JTable(4, 2);
		table.setValueAt("Item",0 , 0);
		table.setValueAt(mrppar.product.name, 0, 1);
		
		table.setValueAt("Losgrößenpolitik", 1, 0);
		table.setValueAt(mrppar.lotSizePolicy, 1, 1);
		table.setValueAt("Sicherheitsbestand", 2, 0);
		table.setValueAt(mrppar.safetyStock, 2, 1);
		table.setValueAt("Planübergangszeit", 3, 0);
		table.setValueAt(mrppar.plannedLeadTime, 3, 1);
		
		TableColumnModel cmodel = table.getColumnModel();
		cmodel.getColumn(1).setPreferredWidth(300);
			
        panel.top.setLayout(new BorderLayout());
        panel.top.add(table, BorderLayout.WEST);
        panel.top.setBackground(Color.LIGHT_GRAY);
        
        // The record table starts with zero rows; only visualize adds rows to it.
        table = new JTable(0, columns);
        
        cmodel = table.getColumnModel();
        // A block size of 10 matches the 10-row blocks visualize writes, so the label cell of each
        // block's first row is highlighted.
        cmodel.getColumn(0).setCellRenderer(new ColorTableCellRender(10));
        cmodel.getColumn(0).setPreferredWidth(300);
        
        for (int i = 1; i < cmodel.getColumnCount(); i++) {
        	cmodel.getColumn(i).setPreferredWidth(30);
		}

        panel.center.add(table);
        
        // Keyed by product so visualize can find the record table for each item of a run.
        tables.put(mrppar.product, table);
		
			tab.addTab(mrppar.product.name, panel);
	}

	
	public void visualize(MRPRun mrpRun){
		
		int countItems = mrpRun.items.size();
		
		// Runs with more items than tabs are skipped entirely.
		if(countItems > tables.size())
			return;
		
		for (int i = 0; i < countItems; i++) {
			Product product = mrpRun.items.get(i).product;
			JTable table = tables.get(product);

			DefaultTableModel model = (DefaultTableModel) table.getModel();

			// Ten rows: a header with run number and date, the period numbers, the six plan rows,
			// and two empty rows as spacing before the next block.
			Object[][] rows = new Object[10][columns];
			
			rows[0][0] = mrpRun.getMRPRun() +". MRP-Lauf    "+ sdf.format(mrpRun.date);
			rows[1][0] = "Subperioden";
			rows[2][0] = "Bruttobedarf";
			rows[3][0] = "Eingeplante Planaufträge";
			rows[4][0] = "Lagerbestand";
			// Start inventory sits in column 1 of the inventory row, just before period 1.
			rows[4][1] = mrpRun.getStartInventory(product);
			rows[5][0] = "Nettobedarf";
			rows[6][0] = "fertiggestellte Planaufträge";
			rows[7][0] = "freigegebene Planaufträge";
			
			int[] gr = mrpRun.getGrossRequirement(product);
			int[] sr = mrpRun.getScheduledReceipt(product);
			int[] inv = mrpRun.getInventory(product);
			int[] nr = mrpRun.getNetRequirement(product);
			int[] cpo = mrpRun.getCompletedPlannedOrder(product);
			int[] rpo = mrpRun.getReleasedPlannedOrder(product);
			
			
			// Period j goes to column j+2 and is labelled j+1, e.g. the first period fills column
			// 2 with label 1.
			for (int j = 0; j < gr.length; j++) {
				rows[1][j+2] = j + 1;
				rows[2][j+2] = gr[j];
				rows[3][j+2] = sr[j];
				rows[4][j+2] = inv[j];
				rows[5][j+2] = nr[j];
				rows[6][j+2] = cpo[j];
				rows[7][j+2] = rpo[j];
			}
			
			// With showAll every run appends a new block, so the third run lands in rows 20 to 29;
			// otherwise only the first run adds rows and later runs overwrite rows 0 to 9.
			if (showAll || model.getRowCount() <= 0) {
				for (int j = 0; j < rows.length; j++) {
					model.addRow(rows[j]);
				}
			} else {
				for (int j = 0; j < rows.length; j++) {
					for (int k = 0; k < rows[j].length; k++) {
						model.setValueAt(rows[j][k], j, k);
					}
				}
			}
		}
	}


	/**
	 * Renderer for the label column of the record tables.
	 */
	class ColorTableCellRender extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private final int reuse;
		
		public ColorTableCellRender(int reuse) {
			this.reuse = reuse;
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			
			// row % reuse picks the first row of each block, e.g. with reuse 10 rows 0, 10 and 20
			// turn green; resetting the rest to white is needed because one renderer component
			// paints every cell of the column.
			if (column == 0 && row % reuse == 0)
				setBackground(Color.GREEN);
			else {
			    setBackground(Color.WHITE);
			}
			
			return this;
		}
	}
}
