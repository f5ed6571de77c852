/*
 * Shows master production schedule runs as tables, with one tab per product group. addGroupedItem
 * must be called for a group before visualize, because visualize reads the group's table from the
 * tables map. Each visualize call lays out one block of rows per group: a header, the group's
 * program, then six rows per subitem. The block is either appended or written over the existing
 * rows, depending on showAll. The inner renderer colours the header cell of each block by using
 * the block height as its period.
 */
package simulation.planningmethod.mps;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

class VisualizeMPSFrame implements Serializable
{

	private static final long serialVersionUID = 1L;
	private JFrame frame;
	private JTabbedPane tab;
	private Map<String, JTable> tables;
	private int columns;
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyy HH:mm:ss");
	private boolean showAll;

	public VisualizeMPSFrame(int periods, boolean showAll)
	{
		super();
		// One extra column holds the row labels, so column k+1 shows period k.
		this.columns = periods + 1;
		this.showAll = showAll;
		tables = new LinkedHashMap<String, JTable>();
		frame = new JFrame("MPS");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		tab = new JTabbedPane();
		frame.getContentPane().add(tab);
		frame.setSize(800, 400);
		frame.setVisible(true);
	}

	public void addGroupedItem(String group, int subitems)
	{
		CustomPanel panel = new CustomPanel();
		panel.top.add(new JLabel("Produktgrupe " + group));
		JTable table = new JTable(0, columns);
		TableColumnModel cmodel = table.getColumnModel();
		// Each block is subitems * 6 + 5 rows high: four header rows plus six per subitem, with
		// one more padding row. For 2 subitems that gives 17, so rows 0, 17, 34 and so on are
		// highlighted.
		cmodel.getColumn(0).setCellRenderer(new ColorTableCellRender(subitems * 6 + 5));
		cmodel.getColumn(0).setPreferredWidth(300);
		for (int j = 1; j < cmodel.getColumnCount(); j++)
			cmodel.getColumn(j).setPreferredWidth(30);
		panel.center.add(table);
		tables.put(group, table);
		tab.addTab(group, panel);
	}

	public void visualize(MPSRun run)
	{
		int countgroup = run.groupList.size();
		// If the run has more groups than there are tables, nothing is drawn at all.
		if (countgroup > tables.size()) return;

		for (int i = 0; i < countgroup; i++)
		{
			String group = run.groupList.get(i);
			JTable table = tables.get(group);
			DefaultTableModel model = (DefaultTableModel) table.getModel();
			List<String> subitems = run.subitemList.get(group);
			int subitemscount = subitems.size();
			// The rows this method never assigns stay null and show as empty separator rows.
			Object[][] rows = new Object[subitemscount * 6 + 5][columns];
			rows[0][0] = run.mpsrun + ". MPS-Lauf    " + sdf.format(run.date);
			rows[1][0] = "Subperioden Produktionsprogramm ";
			rows[2][0] = "Produktionsprogramm Produktgruppe" + group;
			int[] pp = run.getProductionProgram(group);
			for (int j = 0; j < run.ppperiods; j++)
			{
				// Program periods are placed at the first fine column of each span. With 4
				// subperiods, program periods 1 and 2 go to columns 1 and 5.
				rows[1][j * run.subperiods + 1] = (j + 1);
				rows[2][j * run.subperiods + 1] = pp[j];
			}
			for (int j = 0; j < subitemscount; j++)
			{
				String subitem = subitems.get(j);
				// Subitem j uses rows 6j+4 to 6j+8: the name with period numbers, then program,
				// orders, inventory and master plan.
				rows[j * 6 + 4][0] = subitem;
				rows[j * 6 + 5][0] = "Produktionsprogramm";
				rows[j * 6 + 6][0] = "Kundenbestellungen";
				rows[j * 6 + 7][0] = "Verfügbarer Lagerbestand    " + run.getStartInventory(subitem);
				rows[j * 6 + 8][0] = "Masterplan";

				int[] ppitem = run.getProuctionProgramForItem(subitem);
				int[] customerorder = run.getCustomerOrder(subitem);
				int[] inventory = run.getInventory(subitem);
				int[] masterplan = run.getMasterPlan(subitem);
				for (int k = 0; k < run.periods; k++)
				{
					rows[j * 6 + 4][k + 1] = (k + 1);
					rows[j * 6 + 5][k + 1] = ppitem[k];
					rows[j * 6 + 6][k + 1] = customerorder[k];
					rows[j * 6 + 7][k + 1] = inventory[k];
					rows[j * 6 + 8][k + 1] = masterplan[k];
				}
			}
			// Once the table has rows, and showAll is off, the same cells are overwritten, so only
			// the latest run is visible.
			if (!showAll && model.getRowCount() > 0) // TODO: Nur aktualisieren?
			{
				for (int j = 0; j < rows.length; j++)
				{
					for (int k = 0; k < rows[j].length; k++)
					{
						model.setValueAt(rows[j][k], j, k);
					}
				}
			}
			else
			{
				// Appending keeps every earlier run below the previous one, and each new header
				// row lands on a multiple of the block height.
				for (int j = 0; j < rows.length; j++)
				{
					model.addRow(rows[j]);
				}
			}
		}
	}

	class ColorTableCellRender extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;
		private final int reuse;

		public ColorTableCellRender(int reuse)
		{
			super();
			this.reuse = reuse;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Only column 0 is coloured, and only when the row is the first row of a block.
			if (column == 0 && row % reuse == 0) setBackground(Color.GREEN);
			else setBackground(Color.WHITE);
			return this;
		}
	}
}
