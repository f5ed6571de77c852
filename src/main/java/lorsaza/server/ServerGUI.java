/*
 * Builds the Swing control window for the server: it starts a Server on the port typed in, stops
 * it, and logs messages in a console area. It also shows the machines in a list colored by whether
 * each manual machine has personal. The Server reports back through the ServerListener callbacks,
 * which swap the visible buttons and fill or clear the machine list. The "Start simulation" button
 * appears only once every manual machine reports personal. Clicking it registers the listener
 * returned by runSimulation with the current server. Closing or disposing the window stops a
 * server that exists.
 */
package lorsaza.server;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultCaret;

import lorsaza.SimulationGameListener;
import lorsaza.SimulationInterface;

import simulation.Machine;
import simulation.Product;

public class ServerGUI implements ServerListener
{
	private JFrame frame;

	private JLabel lbl_port;

	private JLabel lbl_ipadress;

	private JTextField tf_port;

	private JButton bt_serverstart;

	private JButton bt_serverstop;

	private JButton bt_simstart;

	private ActionListener listener;

	/**
	 * Parsed from the text field by startServer; shown in the running label by serverStarted.
	 */
	private int port;

	/**
	 * Null until the first start and replaced by a new Server on each start, so listeners added
	 * through addServerListener belong to that one Server only.
	 */
	private Server server;

	private String ipAdress;

	/**
	 * Shared with each Server created here; serverStopped and hasPersonal write the hasPersonal
	 * flag of its machines directly.
	 */
	private List<Machine> machineList;

	private List<Product> productList;

	private Map<Product, byte[]> productImageMap;

	private Map<Product, byte[]> rawImageMap;

	/**
	 * Machines shown in listView, filled from machineList on serverStarted and emptied on
	 * serverStopped; the personal callbacks use machineId as a position in this model.
	 */
	private DefaultListModel<Machine> listModel;

	private JList<Machine> listView;

	private JLabel lbl_machineName;

	private JLabel lbl_machineManual;

	private JLabel lbl_machinePersonal;

	private JLabel lbl_machineProducts;

	private JTextArea console;

	private SimulationInterface simHandler;

	public ServerGUI(List<Machine> machineList, List<Product> productList, Map<Product, byte[]> productImageMap,
			Map<Product, byte[]> rawImageMap, SimulationInterface simHandler) throws UnknownHostException
	{
		// Resolving the local host can throw UnknownHostException, which the constructor passes
		// on; the address is used only in the status label.
		this.ipAdress = InetAddress.getLocalHost()
				.getHostAddress();

		this.machineList = machineList;
		this.productList = productList;
		this.productImageMap = productImageMap;
		this.rawImageMap = rawImageMap;
		this.listModel = new DefaultListModel<>();
		this.simHandler = simHandler;

		// The window is built last, after every field it reads has been set.
		startGUI();
	}

	private void startGUI()
	{
		/*
		 * GUI
		 */
		frame = new JFrame("Lorsaza FH - Server");
		// Closing the window disposes it, which fires windowClosed in GUIListener and stops the
		// server; starting the simulation later switches this to DO_NOTHING_ON_CLOSE.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		frame.setAlwaysOnTop(true);

		// One listener serves all three buttons and tells them apart by action command.
		this.listener = new StartButtonListener();

		JPanel mainPanel = new JPanel();
		SpringLayout springLayout = new SpringLayout();

		// ////// IP Adress //////
		this.lbl_ipadress = new JLabel("Server is not running");
		springLayout.putConstraint(SpringLayout.NORTH, this.lbl_ipadress, 10, SpringLayout.NORTH, mainPanel);
		springLayout.putConstraint(SpringLayout.WEST, this.lbl_ipadress, 100, SpringLayout.WEST, mainPanel);
		mainPanel.add(this.lbl_ipadress);

		// ////// PORT //////
		this.lbl_port = new JLabel("Port: ");
		springLayout.putConstraint(SpringLayout.NORTH, this.lbl_port, 0, SpringLayout.NORTH, this.lbl_ipadress);
		springLayout.putConstraint(SpringLayout.WEST, this.lbl_port, 20, SpringLayout.EAST, this.lbl_ipadress);
		mainPanel.add(this.lbl_port);

		this.tf_port = new JTextField(6);
		this.tf_port.setText("4444");
		springLayout.putConstraint(SpringLayout.SOUTH, this.tf_port, 0, SpringLayout.SOUTH, this.lbl_port);
		springLayout.putConstraint(SpringLayout.WEST, this.tf_port, 10, SpringLayout.EAST, this.lbl_port);
		mainPanel.add(this.tf_port);

		// ///// BUTTONS //////
		this.bt_serverstart = new JButton("Start server");
		this.bt_serverstart.addActionListener(this.listener);
		this.bt_serverstart.setActionCommand("startserver");
		springLayout.putConstraint(SpringLayout.SOUTH, this.bt_serverstart, 0, SpringLayout.SOUTH, this.tf_port);
		// Start and stop share the same anchor, 200 pixels in from the right edge; serverStarted
		// and serverStopped swap them, so only one is visible at a time.
		springLayout.putConstraint(SpringLayout.EAST, this.bt_serverstart, -200, SpringLayout.EAST, mainPanel);
		mainPanel.add(this.bt_serverstart);

		this.bt_serverstop = new JButton("Stop server");
		this.bt_serverstop.addActionListener(this.listener);
		this.bt_serverstop.setActionCommand("stopserver");
		springLayout.putConstraint(SpringLayout.SOUTH, this.bt_serverstop, 0, SpringLayout.SOUTH, this.tf_port);
		springLayout.putConstraint(SpringLayout.EAST, this.bt_serverstop, -200, SpringLayout.EAST, mainPanel);
		this.bt_serverstop.setVisible(false);
		mainPanel.add(this.bt_serverstop);

		this.bt_simstart = new JButton("Start simulation");
		this.bt_simstart.addActionListener(this.listener);
		this.bt_simstart.setActionCommand("startsimulation");
		springLayout.putConstraint(SpringLayout.SOUTH, this.bt_simstart, 0, SpringLayout.SOUTH, this.bt_serverstart);
		springLayout.putConstraint(SpringLayout.WEST, this.bt_simstart, 20, SpringLayout.EAST, this.bt_serverstart);
		// Hidden until hasPersonal finds every manual machine staffed.
		this.bt_simstart.setVisible(false);
		mainPanel.add(this.bt_simstart);

		// /// Machine List ///////
		this.listView = new JList<Machine>(this.listModel);
		this.listView.setCellRenderer(new ListElementRenderer());
		this.listView.getSelectionModel()
				.addListSelectionListener(new MachineSelectionHandler());

		JScrollPane sp_listView = new JScrollPane(this.listView);
		sp_listView.setPreferredSize(new Dimension(200, 200));

		springLayout.putConstraint(SpringLayout.NORTH, sp_listView, 20, SpringLayout.SOUTH, this.lbl_ipadress);
		springLayout.putConstraint(SpringLayout.WEST, sp_listView, 20, SpringLayout.WEST, mainPanel);

		mainPanel.add(sp_listView);

		// Panel on right side with details about selected machine //
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.Y_AXIS));

		this.lbl_machineName = new JLabel();
		detailPanel.add(this.lbl_machineName);

		this.lbl_machineManual = new JLabel();
		detailPanel.add(this.lbl_machineManual);

		this.lbl_machinePersonal = new JLabel();
		detailPanel.add(this.lbl_machinePersonal);

		this.lbl_machineProducts = new JLabel();
		detailPanel.add(this.lbl_machineProducts);

		JScrollPane sp_detailPanel = new JScrollPane(detailPanel);
		sp_detailPanel.setPreferredSize(new Dimension(400, 200));

		springLayout.putConstraint(SpringLayout.NORTH, sp_detailPanel, 20, SpringLayout.SOUTH, this.lbl_ipadress);
		springLayout.putConstraint(SpringLayout.WEST, sp_detailPanel, 50, SpringLayout.EAST, sp_listView);

		mainPanel.add(sp_detailPanel);

		// ////// CONSOLE //////
		console = new JTextArea(8, 62);
		DefaultCaret caret = (DefaultCaret) console.getCaret();
		// ALWAYS_UPDATE moves the caret to the end on every append, including appends made off the
		// event thread, so the console keeps showing the newest line.
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		JScrollPane sp_console = new JScrollPane(console);

		springLayout.putConstraint(SpringLayout.NORTH, sp_console, 20, SpringLayout.SOUTH, sp_listView);
		springLayout.putConstraint(SpringLayout.SOUTH, sp_console, 0, SpringLayout.SOUTH, mainPanel);
		springLayout.putConstraint(SpringLayout.WEST, sp_console, 0, SpringLayout.WEST, mainPanel);

		mainPanel.add(sp_console, BorderLayout.AFTER_LINE_ENDS);

		// ///// MAINPANEL ///////
		mainPanel.setLayout(springLayout);

		// ///// Frame /////
		this.frame.addWindowListener(new GUIListener());
		this.frame.getContentPane()
				.add(mainPanel);

		this.frame.setSize(700, 500);
		this.frame.setVisible(true);
	}

	private void startServer()
	{
		// A new Server is created only when none exists or the previous one has stopped; a click
		// while one is running is logged as an error.
		if (this.server == null || !this.server.isRunning())
		{
			try
			{
				// Text such as "44a" throws NumberFormatException, which is logged and aborts the
				// start; "4444" gives port 4444. Integer.valueOf does not check the 0 to 65535
				// range.
				this.port = Integer.valueOf(this.tf_port.getText());
			} catch (NumberFormatException e)
			{
				this.printError(e.toString());
				return;
			}

			this.server = new Server(this.port, this.machineList, this.productList, this.productImageMap,
					this.rawImageMap);
			// The GUI registers before the thread starts so it receives serverStarted; labels and
			// buttons change only when that callback arrives, not here.
			this.server.addListener(this);
			// The server runs on its own thread so the event thread is not blocked.
			new Thread(server).start();
		} else
		{
			this.printError("Button server start was clicked but it is running." + this.server);
		}
	}

	private void stopServer()
	{
		// This only asks the server to stop; the GUI is reset later by the serverStopped callback.
		if (this.server != null && this.server.isRunning())
		{
			this.server.stop();
		} else
		{
			this.printError("ServerGUI.stopServer(): Button stop server was clicked but it is not running.");
		}
	}

	public void addServerListener(ServerListener listener)
	{
		// Needs a started server: before the first start server is null and this call throws
		// NullPointerException.
		this.server.addListener(listener);
	}

	public SimulationGameListener getSimulationListener()
	{
		// The Server itself serves as the simulation listener; this is null before the first start
		// and the newest Server after a restart.
		return this.server;
	}

	// STATUS MESSAGES //
	public void printError(Exception e)
	{
		// Only the exception's message is logged, not its type or stack trace.
		this.console.append("ERROR: " + new Date() + "\n    " + e.getMessage() + "\n");
	}

	public void printError(String msg)
	{
		this.console.append("ERROR: " + new Date() + "\n    " + msg + "\n");
	}

	public void printWarning(String msg)
	{
		this.console.append("WARNING: " + new Date() + "\n    " + msg + "\n");
	}

	public void printMessage(String msg)
	{
		// Plain lines without a timestamp; the server callbacks below prefix them with "SERVER:".
		this.console.append(msg + "\n");
	}

	@Override
	public void serverStarted()
	{
		this.lbl_ipadress.setText("Server is running on " + this.ipAdress + ":" + this.port);

		this.lbl_port.setVisible(false);
		this.tf_port.setVisible(false);

		this.bt_serverstart.setVisible(false);
		this.bt_serverstop.setVisible(true);

		// Rebuilt from machineList on each start, so the list shows the machines as they are at
		// that moment.
		this.listModel.removeAllElements();
		for (int i = 0; i < this.machineList.size(); i++)
		{
			this.listModel.addElement(this.machineList.get(i));
		}

		this.printMessage("SERVER: started");
	}

	@Override
	public void serverStopped()
	{
		this.lbl_ipadress.setText("Server is not running");

		this.lbl_port.setVisible(true);
		this.tf_port.setVisible(true);

		this.bt_serverstart.setVisible(true);
		this.bt_serverstop.setVisible(false);
		this.bt_simstart.setVisible(false);

		this.listModel.removeAllElements();

		this.printMessage("SERVER: stopped");

		// Clearing every flag means that after the next start each manual machine must report
		// personal again before the simulation button returns.
		for (int i = 0; i < this.machineList.size(); i++)
		{
			Machine machine = this.machineList.get(i);
			machine.hasPersonal = false;
		}
	}

	@Override
	public void hasPersonal(int machineId)
	{
		// machineId is taken as a position in listModel, which holds machines only while the
		// server is running.
		Machine machine = this.listModel.get(machineId);
		if (machine != null)
		{
			this.printMessage("SERVER: " + machine + " has personal.");
			machine.hasPersonal = true;
			// check ANDs hasPersonal over manual machines only, skipping automatic ones. Example:
			// manual A staffed, manual B not, automatic C gives false, and the button stays
			// hidden. With no manual machines at all it stays true, so the first call shows the
			// button.
			boolean check = true;
			for (int i = 0; i < machineList.size(); i++)
			{
				Machine tmp = this.machineList.get(i);
				if (tmp.isManual())
					check &= tmp.hasPersonal;
			}
			if (check)
			{
				this.bt_simstart.setVisible(true);
			}
		}

		// Repainting lets the renderer redraw the entry in green.
		this.listView.repaint();
	}

	@Override
	public void missingPersonal(int machineId)
	{
		Machine machine = this.listModel.get(machineId);
		if (machine != null)
		{
			this.printMessage("SERVER: " + machine + " personal is missing");
			machine.hasPersonal = false;
			// Setting the same element back fires a change event, so the list redraws the entry in
			// red.
			this.listModel.set(machineId, machine);
		}

		// Any missing personal hides the simulation button again, even if it was visible.
		this.bt_simstart.setVisible(false);
	}

	@Override
	public void startWorking(int machineId)
	{
	}

	@Override
	public void stopWorking(int machineId)
	{
	}

	@Override
	public void refillKanban(int containerId)
	{
	}

	@Override
	public void handleServerMessage(String msg)
	{
		this.printMessage("SERVER: " + msg);
	}

	@Override
	public void handleServerError(String msg)
	{
		this.printMessage("SERVER: " + msg);
	}

	/**
	 * Stops a running server, then closes the frame; the frame's windowClosed handler then calls
	 * stop again whenever server is non-null.
	 */
	public void dispose()
	{
		if (this.server != null && this.server.isRunning())
		{
			this.server.stop();
		}

		this.frame.dispose();
	}

	/**
	 * Shows each machine by name, with a background that reflects its staffing state.
	 */
	class ListElementRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		private Border border = BorderFactory.createLineBorder(Color.WHITE, 1);

		public ListElementRenderer()
		{
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean hasFocus)
		{
			// The superclass sets text, colors and focus border first; this method then overwrites
			// the border and text.
			super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
			this.setBorder(border);

			if (value != null && value instanceof Machine)
			{
				Machine machine = (Machine) value;
				this.setText(machine.getName());

				// Colors apply only to cells that are neither selected nor focused, so the
				// superclass highlight stays visible. Manual with personal is green, manual
				// without is red, and automatic is white.
				if (!isSelected && !hasFocus)
				{
					if (machine.isManual())
					{
						if (machine.hasPersonal)
						{
							this.setBackground(Color.GREEN);
						} else
						{
							this.setBackground(Color.RED);
						}
					} else
					{
						this.setBackground(Color.WHITE);
					}
				}
			}

			return this;
		}
	}

	/**
	 * Fills the detail labels from the selected machine; emptying the model on server stop clears
	 * the selection and blanks the labels.
	 */
	class MachineSelectionHandler implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			ListSelectionModel model = (ListSelectionModel) e.getSource();

			if (model.isSelectionEmpty())
			{
				lbl_machineName.setText(""); // Name
				lbl_machineManual.setText(""); // Manual?
				lbl_machinePersonal.setText(""); // Personal?
				lbl_machineProducts.setText(""); // Products
			} else
			{
				// The default JList model allows multiple selection; only the lowest selected
				// index is shown.
				int selectedIndex = model.getMinSelectionIndex();

				Machine machine = listModel.get(selectedIndex);

				lbl_machineName.setText(machine.getName()); // Name
				lbl_machineManual.setText("Manual: " + machine.isManual()); // Manual?
				lbl_machinePersonal.setText("Has personal: " + machine.hasPersonal); // Personal?
				lbl_machineProducts.setText("Producing products: " + machine.getProducingProducts()); // Products
			}
		}
	}

	// BUTTON LISTENER //
	class StartButtonListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();

			switch (command)
			{
				case "startserver":
					startServer();
					break;

				case "stopserver":
					stopServer();
					break;

				case "startsimulation":
					// Hides the button, stops the title bar from closing the window, and lets
					// other windows cover the frame; the listener returned by runSimulation is
					// then added to the current server.
					bt_simstart.setVisible(false);
					frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					frame.setAlwaysOnTop(false);
					frame.toBack();
					addServerListener(simHandler.runSimulation());
					break;

				default:
					// Any other command is only logged.
					printError("Button event not handled!");
			}
		}
	}

	// WINDOW LISTENER //
	class GUIListener implements WindowListener
	{
		@Override
		public void windowActivated(WindowEvent e)
		{
		}

		@Override
		public void windowClosed(WindowEvent e)
		{
			// Reached after the frame is disposed; stop is called whenever a Server exists, even
			// one that has already stopped.
			if (server != null)
			{
				server.stop();
			}
		}

		@Override
		public void windowClosing(WindowEvent e)
		{
		}

		@Override
		public void windowDeactivated(WindowEvent e)
		{
		}

		@Override
		public void windowDeiconified(WindowEvent e)
		{
		}

		@Override
		public void windowIconified(WindowEvent e)
		{
		}

		@Override
		public void windowOpened(WindowEvent e)
		{
		}
	}
}
