/*
 * Shows the simulation's planning events as two read-only Swing tables: open planned orders on top
 * and finished ones below. As a PlanningListener, plannedOrderCreated appends a new entry to the
 * open model. plannedOrderFinished removes that entry by order id, stamps its finish time and
 * appends the same entry object to the finished model. Both table models are inner-class
 * instances, so a lookup that misses is reported through the panel's ErrorHandler. Listener calls
 * change model data and fire table events directly, with no hand-off to the Swing event thread.
 */
package debugger;

import java.awt.Dimension;
import java.util.ArrayList;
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
import javax.swing.table.TableColumnModel;

import simulation.ErrorHandler;
import simulation.PlanningListener;

public class PlanningPanel extends JPanel implements PlanningListener {
    private static final long serialVersionUID = 1L;
    private PlannedOrderTableModel modelPlannedOrder = new PlannedOrderTableModel();
    private PlannedOrderTableModel modelPlannedOrderFinished = new PlannedOrderTableModel();
    /**
     * Receives not-found reports from this panel and from both table models.
     */
    private ErrorHandler error;

    /**
     * The default constructor supplies an ErrorHandler that writes each message to standard error.
     */
    public PlanningPanel() {
        this(new ErrorHandler() {
            @Override
            public void printError(String msg) {System.err.println(msg);}
        });
    }

    public PlanningPanel(ErrorHandler error) {
        this.error = error;
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        // The page-axis layout stacks children in the order they are added: the open table, a
        // 20-pixel gap, then the finished table.
        this.add(getPlannedTable(modelPlannedOrder, "Open planned orders:"));
        this.add(Box.createRigidArea(new Dimension(0,20)));
        this.add(getPlannedTable(modelPlannedOrderFinished, "Finished planned orders:"));
    }

    @Override
    public void plannedOrderCreated(int orderId, int plannedId, int triggeredOrderId,
            String product, int amount, int period, double dueTime, double time) {
        modelPlannedOrder.addEntry(new PlannedOrderEntry(orderId, plannedId,
                triggeredOrderId, product, amount, period, dueTime, time));
    }

    @Override
    public void plannedOrderFinished(int orderId, double time) {
        // The entry is taken out of the open table, with a row-deleted event, before it is added
        // to the finished table, so one object is shown in one table at a time.
        PlannedOrderEntry entry = modelPlannedOrder.removeEntry(orderId);
        if (entry != null) {
            // finished is null while the entry is open, and getValueAt returns it for column 8, so
            // that cell is empty in the open table and shows the time in the finished table.
            entry.finished = time;
            modelPlannedOrderFinished.addEntry(entry);
        } else {
            // An unknown id is reported twice: removeEntry has already logged the same id before
            // returning null.
            error.printError("ERROR: Debugger.plannedOrderFinished: order " + orderId + " does not exist!");
        }
    }

    /**
     * Builds one labelled, scrollable table for the given model. Widths are set only for the first
     * seven of the model's nine columns, and the last two keep the JTable default width.
     */
    private JComponent getPlannedTable(PlannedOrderTableModel model, String header) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(new JLabel(header));
        JTable table = new JTable(model);
        // Lets the user select one contiguous block of rows. Cells are still read-only, because
        // isCellEditable always returns false.
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.setFillsViewportHeight(true);

        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(50);
        columnModel.getColumn(1).setPreferredWidth(80);
        columnModel.getColumn(2).setPreferredWidth(80);
        columnModel.getColumn(3).setPreferredWidth(80);
        columnModel.getColumn(4).setPreferredWidth(80);
        columnModel.getColumn(5).setPreferredWidth(80);
        columnModel.getColumn(6).setPreferredWidth(100);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(550, 300));
        panel.add(scrollPane);
        return panel;
    }

    /**
     * A plain record for one planned order. The same instance moves from the open model to the
     * finished model.
     */
    private class PlannedOrderEntry {

        //### attributes ############################################
        public int id;
        public int plannedId;
        public int triggeredOrderId;
        public String product;
        public int amount;
        public int period;
        public double dueTime;
        public double createTime;

        /**
         * Boxed so that null can mean not finished yet.
         */
        public Double finished;

        //### constructor ###########################################
        public PlannedOrderEntry(int id, int plannedId, int triggeredOrderId,
                String product, int amount, int period, double dueTime, double time) {
            this.id = id;
            this.plannedId = plannedId;
            this.triggeredOrderId = triggeredOrderId;
            this.product = product;
            this.amount = amount;
            this.period = period;
            this.dueTime = dueTime;
            createTime = time;
            finished = null;
        }

        //### methods ###############################################

        @Override
        public String toString() {
            return ":ID=" + id + ", product=" + product + ", amount=" + amount
                    + ", period=" + period + " ,due time=" + dueTime;
        }
    }

    private class PlannedOrderTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        /**
         * The column order must match the switch statements in getValueAt and getColumnClass; for
         * example, index 7 is created and 8 is finished.
         */
        private String[] columnNames = { "order id", "planned order id", "triggered by", "product ", "amount",
                "period", "due time", "created", "finished" };
        private List<PlannedOrderEntry> data = new ArrayList<>();

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        @Override
        public Object getValueAt(int row, int col) {
            Object result = null;
            // A row past the end returns null instead of throwing, for example a request for row 3
            // after the list has shrunk to 3 entries.
            if (data.size() > row) {
                PlannedOrderEntry order = data.get(row);
                switch (col) {
                case 0:
                    result = order.id;
                    break;
                case 1:
                    result = order.plannedId;
                    break;
                case 2:
                    result = order.triggeredOrderId;
                    break;
                case 3:
                    result = order.product;
                    break;
                case 4:
                    result = order.amount;
                    break;
                case 5:
                    result = order.period;
                    break;
                case 6:
                    result = order.dueTime;
                    break;
                case 7:
                    result = order.createTime;
                    break;
                case 8:
                    result = order.finished;
                    break;
                default:
                    result = null;
                }
            }
            return result;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Column classes select JTable's default renderers: ids, amount and period get the
            // right-aligned number renderer, and due time, created and finished fall through to
            // Double.
            switch (column) {
            case 0:
            case 1:
            case 2:
                return Integer.class;
            case 3:
                return String.class;
            case 4:
            case 5:
                return Integer.class;
            default:
                return Double.class;
            }
        }

        /**
         * The entry is appended at the end, so the inserted row index equals the old size; with 2
         * rows, the event is for index 2.
         */
        public void addEntry(PlannedOrderEntry entry) {
            int pos = data.size();
            data.add(entry);
            fireTableRowsInserted(pos, pos);
        }

        public PlannedOrderEntry removeEntry(int orderId) {
            int pos = 0;
            PlannedOrderEntry entry = null;
            // A linear scan by id. entry is reassigned on every step, so after the loop it holds
            // either the match or the last element examined.
            while (pos < data.size() && (entry = data.get(pos)).id != orderId) {
                pos++;
            }
            // pos below the size means the scan stopped on a match. For an empty list, pos is 0
            // and the else branch runs.
            if (pos < data.size() && entry != null) {
                data.remove(pos);
                fireTableRowsDeleted(pos, pos);
            } else {
                // Cleared so that a non-matching last element is not returned to the caller.
                entry = null;
                error.printError("ERROR: Debugger-PlannedOrderTableModel_remove Entry. Order: " + orderId + " does not exist!");
            }
            return entry;
        }
    }
}
