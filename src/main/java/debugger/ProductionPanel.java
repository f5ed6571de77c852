/*
 * Shows the lifecycle of production orders as two sortable Swing tables: open orders on top and
 * finished orders below. As a ProductionListener, a creation event appends an entry to the open
 * model. Each intermediate event looks the entry up by order id and fills one timestamp. The
 * finish event moves the entry to the finished model with its finish time. A shared cell renderer
 * formats the time columns to two decimals and paints a row green once production has started but
 * not finished. A lookup that misses is reported through the ErrorHandler, and the event is then
 * dropped.
 */
package debugger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import simulation.ErrorHandler;
import simulation.Product;
import simulation.ProductionListener;

public class ProductionPanel extends JPanel implements ProductionListener {
    private static final long serialVersionUID = 1L;
    private ProductionOrderTableModel modelProductionOrder = new ProductionOrderTableModel();
    private ProductionOrderTableModel modelProductionOrderFinished = new ProductionOrderTableModel();
    /**
     * getEntry in both models uses this to report every missed lookup.
     */
    private ErrorHandler error;

    /**
     * The default constructor routes error messages to standard error.
     */
    public ProductionPanel() {
        this(new ErrorHandler() {

            @Override
            public void printError(String msg) {System.err.println(msg);}
        });
    }

    public ProductionPanel(ErrorHandler error) {
        this.error = error;

        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        this.add(getProductionTable(modelProductionOrder, "Open production orders:"));
        this.add(Box.createRigidArea(new Dimension(0, 20)));
        this.add(getProductionTable(modelProductionOrderFinished, "Finished production orders:"));
    }

    @Override
    public void productionOrderCreated(int orderId,
            int productionOrderId, String product, int amount,
            double releaseTime,
            double dueTime, double time) {
        // Release time and due time come from the creation event; the later timestamps start out
        // null.
        ProductionOrderEntry order = new ProductionOrderEntry(orderId,
                productionOrderId, product, amount, releaseTime, dueTime, time);
        modelProductionOrder.addEntry(order);
    }

    @Override
    public void productionOrderSetTriggeredOrderIds(int orderId,
            int[] triggered) {
        // Replaces any earlier array with the one given; the reference is stored as it is.
        modelProductionOrder.setTriggeredOrders(orderId, triggered);
    }

    @Override
    public void productionOrderReleasedToProduction(int orderId,
            double time) {
        // Each intermediate event only fills its own timestamp on the open entry. Event order is
        // not checked, so an event that arrives early simply fills its column.
        modelProductionOrder.setReleaseToProductionTime(orderId, time);
    }

    @Override
    public void productionOrderWaiting(int orderId, double time) {
        modelProductionOrder.setStartWaitingTime(orderId, time);
    }

    @Override
    public void productionOrderReleasedToMachine(int orderId, double time) {
        modelProductionOrder.setReleaseToMachineTime(orderId, time);
    }

    @Override
    public void productionOrderStarted(int orderId, double time) {
        modelProductionOrder.setStartProductionTime(orderId, time);
    }

    @Override
    public void productionOrderFinsished(int orderId, double time) {
        // getEntry has already reported a missing id, so nothing more is logged here and the event
        // is dropped.
        ProductionOrderEntry entry = modelProductionOrder.removeEntry(orderId);
        if (entry != null) {
            // The time is set after removal, so the open table never shows a finish time, and
            // finished rows, with column 12 set, are never painted green.
            entry.finished = time;
            modelProductionOrderFinished.addEntry(entry);
        }
    }

    /**
     * Builds one labelled, scrollable table. Widths are set for the first ten of the thirteen
     * model columns, and the rest keep the default width.
     */
    private JComponent getProductionTable(ProductionOrderTableModel model, String header) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(new JLabel(header));
        JTable table = new JTable(model);
        table.setFillsViewportHeight(true);
        // One renderer serves every String, Integer, Double and Product column, so highlighting
        // and number formatting apply across the whole row.
        ProductionOrderCellRenderer renderer = new ProductionOrderCellRenderer();
        table.setDefaultRenderer(String.class, renderer);
        table.setDefaultRenderer(Integer.class, renderer);
        table.setDefaultRenderer(Double.class, renderer);
        table.setDefaultRenderer(Product.class, renderer);
        // With sorting enabled, view row indices can differ from model indices. The renderer reads
        // values through the table, which maps view rows back to the model.
        table.setAutoCreateRowSorter(true);

        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(50);
        columnModel.getColumn(1).setPreferredWidth(80);
        columnModel.getColumn(2).setPreferredWidth(80);
        columnModel.getColumn(3).setPreferredWidth(80);
        columnModel.getColumn(4).setPreferredWidth(80);
        columnModel.getColumn(5).setPreferredWidth(80);
        columnModel.getColumn(6).setPreferredWidth(100);
        columnModel.getColumn(7).setPreferredWidth(80);
        columnModel.getColumn(8).setPreferredWidth(80);
        columnModel.getColumn(9).setPreferredWidth(80);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(300, 300));
        panel.add(scrollPane);
        return panel;
    }

    private class ProductionOrderCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        /**
         * Light blue, applied to selected rows in place of the look-and-feel selection background.
         */
        private final Color selectedColor = new Color(184, 207, 229);
        private DecimalFormat formatter = new DecimalFormat("#0.00");

        public ProductionOrderCellRenderer() { super(); }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The superclass sets the text, font and default colours first; the background and
            // text set below override them.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // started but not yet finished orders are highlighted; 11 and 12 are model columns,
            // wherever the user has dragged them
            if (isSelected) {
                this.setBackground(selectedColor);
            } else if (table.getValueAt(row, table.convertColumnIndexToView(11)) != null
                    && table.getValueAt(row, table.convertColumnIndexToView(12)) == null) {
                // For a row whose start is 12.5 and whose finished is null, this check passes.
                // Once finished is set, the row goes back to white.
                this.setBackground(Color.GREEN);
            } else {
                this.setBackground(Color.WHITE);
            }
            // Text formatting goes by model column, so it follows the data when the user moves
            // columns. Only the Double time columns are listed; for example, 3.14159 shows as 3.14
            // and 5.0 as 5.00.
            switch (table.convertColumnIndexToModel(column)) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // A null timestamp skips formatting and keeps the empty text set by the
                // superclass.
                if (value != null) {
                    setText(formatter.format(value));
                }
                break;
            default:
                break;
            }
            return this;
        }

    }

    /**
     * A mutable record for one production order. The same instance moves from the open model to
     * the finished model.
     */
    private class ProductionOrderEntry {
        //### attributes ############################################
        public int id;
        public int productionOrderId;
        public String product;
        public int amount;
        public double releaseTime;
        public double dueTime;
        public double createTime;
        /**
         * Null until a triggered-ids event arrives for this order.
         */
        public int[] triggeredId;
        /**
         * Boxed timestamps: null means the event has not happened yet and shows as an empty cell.
         */
        public Double releaseToProduction;
        public Double releaseToMachine;
        public Double startProduction;
        public Double startWaiting;
        public Double finished;

        /**
         * The row index cached by getEntry for the table event that follows. It is valid only
         * until the list next changes, which is why every mutator looks the entry up again first.
         */
        public int pos;

        //### constructor ###########################################
        public ProductionOrderEntry(int id, int productionOrderId,
                String product, int amount,
                double releaseTime, double dueTime, double time) {
            this.id = id;
            this.productionOrderId = productionOrderId;
            this.product = product;
            this.amount = amount;
            this.releaseTime = releaseTime;
            this.dueTime = dueTime;
            createTime = time;
            triggeredId = null;
            releaseToProduction = null;
            releaseToMachine = null;
            startProduction = null;
            finished = null;
            pos = -1;
        }

        //### methods ###############################################
        @Override
        public String toString() {
            return ":ID=" + id + ", product=" + product + ", amount="
                    + amount + ", release=" + releaseTime + " ,due date=" + dueTime;
        }
    }

    private class ProductionOrderTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        /**
         * These indexes must match getValueAt, getColumnClass and the renderer's fixed model
         * columns 11 and 12.
         */
        private String[] columnNames = { "order id", "production order id", "product ", "amount", "release time",
                "due time", "triggered", "created", "at production", "waiting", "at machine", "start", "finished" };
        private List<ProductionOrderEntry> data = new ArrayList<>();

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
            // A row past the end yields null instead of an exception.
            if (data.size() > row) {
                ProductionOrderEntry order = data.get(row);
                switch (col) {
                case 0:
                    result = order.id;
                    break;
                case 1:
                    result = order.productionOrderId;
                    break;
                case 2:
                    result = order.product;
                    break;
                case 3:
                    result = order.amount;
                    break;
                case 4:
                    result = order.releaseTime;
                    break;
                case 5:
                    result = order.dueTime;
                    break;
                case 6:
                    // Arrays.toString turns a null array into the text null and the array {4, 7}
                    // into [4, 7].
                    result = Arrays.toString(order.triggeredId);
                    break;
                case 7:
                    result = order.createTime;
                    break;
                case 8:
                    result = order.releaseToProduction;
                    break;
                case 9:
                    result = order.startWaiting;
                    break;
                case 10:
                    result = order.releaseToMachine;
                    break;
                case 11:
                    result = order.startProduction;
                    break;
                case 12:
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
            // Column 2 is declared as Product even though getValueAt returns the product String,
            // so the Product renderer registration covers it. Column 6 is the triggered-ids text,
            // and all remaining columns are Double times.
            switch (column) {
            case 0:
            case 1:
            case 3:
                return Integer.class;
            case 2:
                return Product.class;
            case 6:
                return String.class;
            default:
                return Double.class;
            }
        }

        public void addEntry(ProductionOrderEntry entry) {
            // New rows go at the end, so the inserted index equals the old size.
            int pos = data.size();
            data.add(entry);
            // If a listener throws while handling the insert, a message goes to standard output
            // and the row stays in the list.
            try {
                fireTableRowsInserted(pos, pos);
            } catch (Exception e) {
                System.out.println("hopefully java 9 bug");
            }
        }

        public ProductionOrderEntry removeEntry(int orderId) {
            // getEntry reports a missing id and sets pos on a found entry; the removal and the
            // event below both rely on that pos.
            ProductionOrderEntry entry = getEntry(orderId);
            if (entry != null) {
                // entry.pos is a primitive int, so this calls remove by index, not remove by
                // object.
                data.remove(entry.pos);
                try {
                    fireTableRowsDeleted(entry.pos, entry.pos);
                } catch (Exception e) {
                    System.out.println("hopefully java 9 bug");
                }
            }
            return entry;
        }

        public void setTriggeredOrders(int orderId, int[] triggered) {
            ProductionOrderEntry entry = getEntry(orderId);
            if (entry != null) {
                entry.triggeredId = triggered;
                // Update events carry the model index from getEntry; JTable maps it to the sorted
                // view row.
                fireTableRowsUpdated(entry.pos, entry.pos);
            }
        }

        public void setReleaseToProductionTime(int orderId, double time) {
            ProductionOrderEntry entry = getEntry(orderId);
            if (entry != null) {
                entry.releaseToProduction = time;
                fireTableRowsUpdated(entry.pos, entry.pos);
            }
        }

        public void setStartWaitingTime(int orderId, double time) {
            ProductionOrderEntry entry = getEntry(orderId);
            if (entry != null) {
                entry.startWaiting = time;
                fireTableRowsUpdated(entry.pos, entry.pos);
            }
        }

        public void setReleaseToMachineTime(int orderId, double time) {
            ProductionOrderEntry entry = getEntry(orderId);
            if (entry != null) {
                entry.releaseToMachine = time;
                fireTableRowsUpdated(entry.pos, entry.pos);
            }
        }

        public void setStartProductionTime(int orderId, double time) {
            ProductionOrderEntry entry = getEntry(orderId);
            if (entry != null) {
                entry.startProduction = time;
                fireTableRowsUpdated(entry.pos, entry.pos);
            }
        }

        private ProductionOrderEntry getEntry(int orderId) {
            int pos = 0;
            ProductionOrderEntry entry = null;
            // entry is reassigned on every step, so it ends as either the match or the last
            // element checked.
            while (pos < data.size() && (entry = data.get(pos)).id != orderId) {
                pos++;
            }
            // Reaching the end means there is no match, and entry is cleared so the last element
            // is not returned. An empty list also lands here, with pos 0.
            if (pos >= data.size()) {
                entry = null;
                error.printError("ERROR: Debugger.ProductionOrderTableModel.getEntry could not find order"
                        + orderId);
            }
            if (entry != null) {
                // Caches the index for the caller's table event; with ids 3, 8, 5 and orderId 5,
                // pos is 2.
                entry.pos = pos;
            }
            return entry;
        }
    }
}
