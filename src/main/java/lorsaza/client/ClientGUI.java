/*
 * Swing front end for Client: one frame holding a CardLayout of five views above a message log.
 * The views call back through ClientGUIInterface (connect, chooseMachine, startProducing,
 * stopProducing, emptyKanban), and these methods forward requests to the Client. The Client calls
 * the ClientListener methods from its reader thread, and those switch cards and update the views.
 * The usual path runs connection view, selection after connecting, pause once a machine is
 * confirmed, then working or storage depending on whether kanban chains have arrived. Closing the
 * window stops the client.
 */
package lorsaza.client;

import java.awt.CardLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lorsaza.ProductionOrder;

import simulation.ChildItem;
import simulation.Machine;
import simulation.Product;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;

public class ClientGUI implements ClientListener, WindowListener,
		ClientGUIInterface {

	// **********************************ATTRIBUTES***************************************

	// static GUI-views
	private static final String CONNECTIONVIEW = "connect view";
	private static final String SELECTIONVIEW = "choose machine view";
	private static final String WORKINGVIEW = "working view";
	private static final String PAUSEVIEW = "pause view";
	private static final String STORAGEVIEW = "storage view";

	
	// GUI
	private JFrame frame;
	private JPanel mainPanel;
	private JPanel userView;
	private CardLayout card;
	
	// WINDOW SIZES
	private final int WIDTH = 700;
	private final int USERHEIGHT = 400;
	private final int MESSAGEHEIGHT = 300;

	// MESSAGEVIEW
	private MessageView messageView;

	// GUI-SUBVIEWS
	private ConnectionView connectionView;
	private SelectionView selectionView;
	private WorkingView workingView;
	private PauseView pauseView;
	private StorageView storageView;
	
	/**
	 * Set when any kanban chain arrives and never cleared here; at simulation start, restart and
	 * production stop it picks the storage view over the pause view.
	 */
	private boolean isKanbanControlled;
	
	// DATA
	private Machine actualMachine;
	/**
	 * True from emptyKanban until production stops, the simulation stops or the client stops; on
	 * restart it picks the pause view over the storage view.
	 */
	private boolean hasSelected;

	// NETWORK
	private Client client;

	// **********************************CONSTRUCTOR***************************************

	public ClientGUI() {
		// Views are built before startGUI because it adds them to the card panel; the connection
		// view is prefilled with a default host and port.
		this.messageView = new MessageView(WIDTH, MESSAGEHEIGHT);

		this.connectionView = new ConnectionView("192.168.1.110", "4444", this, WIDTH, USERHEIGHT);
		this.selectionView = new SelectionView(this, WIDTH, USERHEIGHT);
		this.workingView = new WorkingView(this, WIDTH, USERHEIGHT);
		this.pauseView = new PauseView(WIDTH, USERHEIGHT);
		
		this.storageView = new StorageView(this, WIDTH, USERHEIGHT);
		
		this.isKanbanControlled = false;
		this.hasSelected = false;
		
		// Called from the constructor, so creating a ClientGUI opens the window.
		this.startGUI();
	}
	
	public static void main(String[] args) {
		new ClientGUI();
	}

	// **********************************METHODS***************************************
	
	private void startGUI() {
		this.frame = new JFrame("LogLab-Client");
		// DISPOSE_ON_CLOSE leads to windowClosed, which stops the client.
		this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// MAIN-JCOMPONENTS
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(new BoxLayout(this.mainPanel, BoxLayout.PAGE_AXIS));

		// VIEW-COMPONENTS
		this.userView = new JPanel();
		this.card = new CardLayout();
		this.userView.setLayout(card);

		// CardLayout shows the first card added, so the connection view appears first.
		this.userView.add(connectionView, CONNECTIONVIEW);
		this.userView.add(selectionView, SELECTIONVIEW);
		this.userView.add(workingView, WORKINGVIEW);
		this.userView.add(pauseView, PAUSEVIEW);
		this.userView.add(storageView, STORAGEVIEW);
		
		this.mainPanel.add(this.userView);

		// MESSAGE-COMPONENTS
		this.mainPanel.add(this.messageView);

		// WINDOWLISTENER
		this.frame.addWindowListener(this);

		// Display the window.
		this.frame.getContentPane().add(this.mainPanel);

		this.frame.setSize(WIDTH, 680);

		this.frame.setVisible(true);
	}
	
	// *********************************MESSAGEVIEW************************************
	
	private void printMessage(String msg) {
		// Writes to standard output as well as the log, unlike handleClientError, which only logs.
		System.out.println("ClientGUI: "+msg);
		this.messageView.addMessage(msg);
	}
	
	@Override
	public void handleGUIMessage(String msg) {
	}

	@Override
	public void handleGUIError(String msg) {
		this.printMessage("CLIENT-GUI-ERROR: " + msg);
	}

	@Override
	public void handleClientMessage(String msg) {
	}

	@Override
	public void handleClientError(String msg) {
		this.messageView.addMessage("CLIENT-ERROR: " + msg);
	}

	// *********************************USERVIEW************************************

	@Override
	public void connected() {
		// After connecting, the user picks a machine.
		this.handleClientMessage("connected");
		this.card.show(userView, SELECTIONVIEW);
	}

	@Override
	public void machineListChanged(Machine[] machineList) {
		this.selectionView.setMachineList(machineList);
	}

	@Override
	public void machineChecked(Machine machine) {
		// Remembers the machine the server confirmed and shows its name in the pause and working
		// views.
		this.actualMachine = machine;
		
		this.handleClientMessage(this.actualMachine.getName()+" selected");

		// SET THE MACHINENAME
		this.pauseView.setMachineName(this.actualMachine.getName());
		this.workingView.setMachineName(this.actualMachine.getName());
		
		this.card.show(userView, PAUSEVIEW);
	}

	@Override
	public void clientStopped() {
		// Clears the selection flag and storage view so a later connection starts fresh from the
		// connection view.
		this.hasSelected = false;
		this.storageView.reset();
		this.handleClientMessage("Client stopped");
		this.card.show(userView, CONNECTIONVIEW);
	}

	@Override
	public void newOrder(ProductionOrder order) {
		List<ChildItem> children = order.product.children;
		// Only products with exactly one child item are accepted: a null list or a product with 0
		// or 2 children is logged as an error and the view stays unchanged. showMessageDialog is
		// modal, so the calling reader thread waits until the dialog is dismissed.
		if(children != null && children.size() == 1) {
			JOptionPane.showMessageDialog(frame, "new order "+order.orderId, "Notification",
			JOptionPane.WARNING_MESSAGE);
			
			this.workingView.newOrder(order);
			this.card.show(userView, WORKINGVIEW);
			this.handleClientMessage("New order "+order.orderId+" : "+order.amount+"x "+order.product);
		} else {
			this.handleClientError("ERROR: Product "+order.product+" has the wrong number of childitems");
		}
	}

	@Override
	public void restartOrder(ProductionOrder order) {
		// The flag only changes the dialog text; both paths pass the order to
		// workingView.restartOrder.
		if(order.isProducing) {
			JOptionPane.showMessageDialog(frame, "restart order "+order.orderId, "Notification",
			JOptionPane.WARNING_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(frame, "new order "+order.orderId, "Notification",
			JOptionPane.WARNING_MESSAGE);
		}
		this.workingView.restartOrder(order);
		this.card.show(userView, WORKINGVIEW);
	}

	@Override
	public void chooseMachine(int machineId) {
		this.client.chooseMachine(machineId);
	}

	// ************************INTERFACE-ClientGUIInterface***********************************

	@Override
	public void connect(String ipAdress, String portValue) {
		try {
			// For example "4444" starts a new Client on its own thread and replaces the field, "0"
			// or "70000" logs the range message, and "abc" logs the number message.
			final int port = Integer.parseInt(portValue);

			if(port > 0 && port <= 65535) {
				// initialize client
				this.client = new Client(ipAdress, port, this);
				Thread thread = new Thread(this.client);
				thread.start();
			} else {
				this.printMessage("Port must be between 1 and 65535");
			}
		} catch (final NumberFormatException e) {
			this.printMessage("Port must be a number");
		}
	}

	// *******************************INTERFACE-ClientListener*********************************
	
	@Override
	public void simulationStarted() {
		this.handleClientMessage("Simulation started.");
		// Kanban clients go straight to their storage view; others wait on the pause view until an
		// order arrives.
		if(this.isKanbanControlled) {
			this.card.show(userView, STORAGEVIEW);
		} else {
			this.pauseView.setMessage("No production orders.");
			this.card.show(userView, PAUSEVIEW);
		}
	}

	@Override
	public void simulationStopped() {
		this.handleClientMessage("Simulation stopped.");
		this.pauseView.setMessage("Simulation stopped.");
		this.storageView.reset();
		this.hasSelected = false;
		this.card.show(userView, PAUSEVIEW);
	}

	@Override
	public void simulationPaused() {
		this.handleClientMessage("Simulation paused.");
		this.pauseView.setMessage("Simulation paused.");	
		this.card.show(userView, PAUSEVIEW);
	}

	@Override
	public void simulationRestarted() {
		this.handleClientMessage("Simulation restarted");
		// Three outcomes: kanban after emptying a container shows "No order" on the pause view,
		// kanban without one shows storage, and non-kanban shows the pause view.
		if(this.isKanbanControlled) {
			if(hasSelected) {
				this.pauseView.setMessage("No order");
				this.card.show(userView, PAUSEVIEW);
			} else {
				this.card.show(userView, STORAGEVIEW);
			}
		} else {
			this.pauseView.setMessage("Simulation restarted");
			this.card.show(userView, PAUSEVIEW);
		}
	}

	@Override
	public void imageListChanged(byte[][] productImages, byte[][] rawImages) {
		// Each byte array becomes an ImageIcon at the same index; null entries stay null and a
		// null array is passed on as null.
		ImageIcon[] rawImageList = null;
		ImageIcon[] productImageList = null;
		
		if(productImages != null) {
			productImageList = new ImageIcon[productImages.length];
			for(int i = 0; i < productImages.length; i++) {
				if(productImages[i] != null) {
					productImageList[i] = new ImageIcon(productImages[i]);
				}
			}
		}
					
		if(rawImages != null) {
			rawImageList = new ImageIcon[rawImages.length];
			for(int i = 0; i < rawImages.length; i++) {
				if(rawImages[i] != null) {
					rawImageList[i] = new ImageIcon(rawImages[i]);
				}
			}
		}
		
		this.workingView.setImageList(productImageList, rawImageList);
	}

	
	// *******************************INTERFACE-ClientGUIInterface*********************************
	
	@Override
	public void startProducing() {
		this.client.startProducing();
	}

	@Override
	public void stopProducing() {
		// STOP is only queued here; the view switches at once without waiting for any answer from
		// the server.
		this.client.stopProducing();
		if(this.isKanbanControlled) {
			this.hasSelected = false;
			this.card.show(userView, STORAGEVIEW);
		} else {
			this.pauseView.setMessage("No orders");
			this.card.show(userView, PAUSEVIEW);
		}
	}
	
	@Override
	public void addKanbanChain(ContainerChain containerChain) {
		// Any chain received marks this client as kanban-controlled for the rest of the session.
		this.isKanbanControlled = true;
		this.storageView.addContainerChain(containerChain);
	}
	
	@Override
	public void kanbanReady() {
	}

	@Override
	public void kanbanChanged(Container container) {
		this.handleClientMessage("container " + container.id+ " changed to"+container.amount);
		// The storage view matches the container by its own data.
		this.storageView.kanbanChanged(container);
	}

	@Override
	public void takeProduct(Product product, int amount) {
		this.handleClientMessage("Take product "+product.name+" amount "+amount);
		// Modal dialog; like newOrder, it holds the calling thread until dismissed.
		JOptionPane.showMessageDialog(frame, "Take "+amount+" pieces of "+product+" to your storage.", "Notification",
		JOptionPane.WARNING_MESSAGE);
	}
	
	@Override
	public void emptyKanban(int containerId) {
		// The flag and pause view are set before the KANBANEMPTY request is queued, so a restart
		// in the meantime still shows the pause view.
		this.hasSelected = true;
		this.pauseView.setMessage("No orders");
		this.card.show(userView, PAUSEVIEW);
		this.client.emptyKanban(containerId);
	}
	
	// ************************************WINDOWLISTENER************************************

	@Override
	public void windowActivated(WindowEvent event) {
	}

	@Override
	public void windowClosed(WindowEvent event) {
		// Skips stopping when no connection was made or the client has already stopped.
		if (this.client != null && this.client.isRunning()) {
			this.client.stopClient();
		}
	}

	@Override
	public void windowClosing(WindowEvent event) {
	}

	@Override
	public void windowDeactivated(WindowEvent event) {
	}

	@Override
	public void windowDeiconified(WindowEvent event) {
	}

	@Override
	public void windowIconified(WindowEvent event) {
	}

	@Override
	public void windowOpened(WindowEvent event) {	
	}
}
