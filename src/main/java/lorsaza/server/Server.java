/*
 * Accepts TCP client connections and hands each one to a ServerWorker running on its own thread.
 * Each worker can claim one manual machine, so simulation events for that machine reach its
 * client. The simulation side calls the SimulationGameListener methods, which use machineWorkerMap
 * to find the right worker by machine id. Workers call back into setMachine, startProduction,
 * stopProduction, kanbanEmpty and workerBreakDown. actualOrder keeps each machine's pending order
 * so it can be resent after a reconnect or restart, and registered ServerListeners receive every
 * status change, message and error.
 */
package lorsaza.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lorsaza.ProductionOrder;
import lorsaza.SimulationGameListener;
import lorsaza.SimulationState;

import simulation.ChildItem;
import simulation.Machine;
import simulation.Product;
import simulation.planningmethod.kanban.ContainerChain;

public class Server implements Runnable, SimulationGameListener {
	
	/**
	 * Written by run() and stop() and read by the accept loop and the listener methods on other
	 * threads. It is volatile so that a stop() from another thread becomes visible to the loop.
	 */
	private volatile boolean isRunning;
	protected ServerSocket serverSocket;
	private int portNumber;
	/**
	 * Number of machines; it fixes the length of machineWorkerMap and actualOrder, which are both
	 * indexed by machine id.
	 */
	protected final int MAXMACHINES;
	protected Machine[] machineList;
	public List<Product> productList;
	private List<ServerWorker> workerList;
	/**
	 * A non-null slot means a connected worker has claimed that machine. setMachine sets the slot
	 * and workerBreakDown clears it.
	 */
	protected ServerWorker machineWorkerMap[];
	/**
	 * Null means the machine has no order, so newOrder will accept one. The slot is cleared by
	 * stopProduction and simulationStopped.
	 */
	protected ProductionOrder actualOrder[];
	private List<ServerListener> listenerList;
	protected int currentMachines;
	private Map<Product, byte[]> productImageMap;
	private Map<Product, byte[]> rawImageMap;
	protected SimulationState simulation;

	public Server(int portNumber,
			final List<Machine> machineList,
			List<Product> productList,
			Map<Product, byte[]> productImageMap,
			Map<Product, byte[]> rawImageMap) {
		this.portNumber = portNumber;
		MAXMACHINES = machineList.size();
		this.machineList = new Machine[machineList.size()];
		// toArray fills the presized array, keeping list order, so a machine's position here is
		// the id that setMachine accepts.
		this.machineList = machineList.toArray(this.machineList);
		this.productList = productList;
		this.workerList = new ArrayList<>();
		this.machineWorkerMap = new ServerWorker[MAXMACHINES];
		this.actualOrder = new ProductionOrder[MAXMACHINES];
		this.listenerList = new ArrayList<ServerListener>();
		this.currentMachines = 0;
		this.productImageMap = productImageMap;
		this.rawImageMap = rawImageMap;
		// setMachine reads this state to bring a client that joins mid-simulation up to date.
		this.simulation = SimulationState.STOPPED;
	}
	
	public void addListener(ServerListener listener) {
		this.listenerList.add(listener);
	}
	
	private void notify_Started() {
		for (int i = 0; i < listenerList.size(); i++)
			listenerList.get(i).serverStarted();
	}
	
	private void notify_Stopped() {
		for (int i = 0; i < listenerList.size(); i++)
			listenerList.get(i).serverStopped();
	}
	
	private void notify_HasPersonal(int machineId) {
		for (int i = 0; i < listenerList.size(); i++)
			listenerList.get(i).hasPersonal(machineId);
	}
	
	private void notify_missingPersonal(int machineId) {
		for (int i = 0; i < listenerList.size(); i++)
			listenerList.get(i).missingPersonal(machineId);
	}
	
	private void notify_startWorking(int machineId) {
		for (int i = 0; i < listenerList.size(); i++)
			listenerList.get(i).startWorking(machineId);
	}
	
	private void notify_stopWorking(int machineId) {
		for (int i = 0; i < listenerList.size(); i++)
			listenerList.get(i).stopWorking(machineId);
	}
	
	@Override
	public void run() {
		isRunning = true;
		try {
			printMessage("Trying to initilize server on port "+portNumber);
			// The ServerSocket constructor throws rather than returning null, so a failed bind
			// goes to the outer catch.
			serverSocket = new ServerSocket(portNumber); 
			if (serverSocket != null) {
				notify_Started();
				while(isRunning){
					try {
						Socket clientSocket = serverSocket.accept();
						ServerWorker worker = new ServerWorker(clientSocket, this);
						// Guarded because workerBreakDown removes entries from workerList on
						// worker threads while this thread adds them.
						synchronized (this) {
							workerList.add(worker);
						}
						// Each client gets its own thread, so a blocking worker never holds up
						// accept().
						new Thread(worker).start();
					}
					catch (IOException e) {
						// accept() fails when the socket is closed by stop(); only report while still running
						if (isRunning)
						printError("Server.run() clientSocket "+e.toString());
					}
				}
				notify_Stopped();
			}
			printMessage("Server shut down\n");
		}
		catch (IOException e) {
			printError("Server.run() connecting to port "+portNumber+"\n"+e.toString());
		}
		// Also reached after a bind failure; the listener methods then report that the server is
		// not running.
		isRunning = false;
	}
	
	public void stop() {
		try {
			if (isRunning) {
				// Every connected worker is stopped before the socket is closed.
				for (int i = 0; i < workerList.size(); i++) {
					ServerWorker worker = workerList.get(i);
					worker.stopWorker(true);
				}
				// Cleared before close() so that the exception accept() then throws is not
				// reported, and the loop exits.
				isRunning = false;
				if(serverSocket != null) {
					serverSocket.close();
				}
				
				notify_Stopped();
			}
			else printError("SERVER: stop() is called but server ist not running.");
		}
		catch (IOException e) {
			printError("Closing server. "+e.toString());
		}
	}
	
	/**
	 * Grants the machine only if it is manual and has no personal. On success it records the
	 * worker, confirms to the client and sends the image list. It then replays the current
	 * simulation state and any pending order. Returns the machine, or null on refusal. An
	 * out-of-range id returns null without any reply to the client.
	 */
	protected synchronized Machine setMachine(int machineId, ServerWorker worker) {
		Machine ret = null;
		if (machineId >= 0 && machineId < machineList.length) {
			Machine machine = machineList[machineId];
			if (machine.isManual() && !machine.hasPersonal) {
				machine.hasPersonal = true;
				machineWorkerMap[machineId] = worker;
				notify_HasPersonal(machineId);
				ret = machine;
				worker.sendMachineCheck(true, machine);
				worker.sendImageList();
				if (simulation == SimulationState.STARTED) worker.simulationStarted();
				if (simulation == SimulationState.PAUSED) worker.simulationPaused();
				if (actualOrder[machine.id] != null) worker.sendRestartOrder(actualOrder[machine.id]);
			}
			else {
				worker.sendMachineCheck(false, machine);
			}
		}
		return ret;
	}
	
	/**
	 * Returns null when no map was supplied or when the product has no entry.
	 */
	protected synchronized byte[] getImage(Product product) {
		if (productImageMap != null)
			return productImageMap.get(product);
		return null;
	}
	
	/**
	 * Same lookup as getImage, but against the raw image map.
	 */
	protected synchronized byte[] getRawImage(Product product) {
		if (rawImageMap != null)
			return rawImageMap.get(product);
		return null;
	}
	
	/**
	 * Removes the worker by identity, stopping at the first match. It then frees the worker's
	 * machine, so another client can claim it through setMachine.
	 */
	protected void workerBreakDown(ServerWorker worker) {
		synchronized(this) {
			boolean hasfound = false;
			ServerWorker tmp;
			for (int i = 0; i < workerList.size() && !hasfound; i++) {
				tmp = workerList.get(i);
				if (tmp == worker) {
					hasfound = true;
					workerList.remove(i);
				}
			}
			// worker.machine is null when the client never claimed a machine; then only the list
			// removal happens.
			if (worker.machine != null && machineWorkerMap[worker.machine.id] != null) {
				machineWorkerMap[worker.machine.id] = null;
				worker.machine.hasPersonal = false;
				notify_missingPersonal(worker.machine.id);
			}
		}
	}
	
	public boolean isRunning() {
		return isRunning;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
	}
	
	protected synchronized void startProduction(int machineId) {
		// Requires a pending order for this machine, set earlier by newOrder; otherwise this line
		// dereferences null.
		actualOrder[machineId].isProducing = true;
		notify_startWorking(machineId);
		printMessage(machineList[machineId].getName()+" starts working!");
	}
	
	protected synchronized void stopProduction(int machineId) {
		// Clearing the slot lets newOrder accept the next order for this machine.
		actualOrder[machineId] = null;
		notify_stopWorking(machineId);
		printMessage(machineList[machineId].getName()+" stops working!");
	}
	
	protected void kanbanEmpty(int containerId) {
		synchronized(this) {
			for (int i = 0; i < listenerList.size(); i++) {
				listenerList.get(i).refillKanban(containerId);
			}
		}
	}
	
	protected void printError(String msg) {
		synchronized(this) {
			// The timestamped text is built once, so stderr and every listener receive the same
			// string.
			String error = "SERVER-ERROR: " + new Date() + "\n     " + msg+"\n";
			System.err.println(error);
			for (int i = 0; i < listenerList.size(); i++) {
				listenerList.get(i).handleServerError(error);
			}
		}
	}
	
	protected void printMessage(String msg) {
		synchronized(this) {
			System.out.println(msg);
			for (int i = 0; i < listenerList.size(); i++) {
				listenerList.get(i).handleServerMessage(msg);
			}
		}
	}

	@Override
	public boolean newOrder(int machineId, int orderId, Product product, int amount) {
		// Returns true only when the machine has a worker and no pending order. A second order
		// while one is pending is refused and reported as an error.
		boolean check = false;
		ProductionOrder order = new ProductionOrder(orderId, product, amount);
		ServerWorker worker = machineWorkerMap[machineId];
		if (worker != null) {
			if (actualOrder[machineId] == null) {
				printMessage("Send production order to "+ machineList[machineId].getName());
				// Stored before sending so that simulationRestarted or a reconnecting client in
				// setMachine can resend it.
				actualOrder[machineId] = order;
				worker.sendNewOrder(order);
				check = true;
			}
			else {
				printError("Worker for machine " + machineId + " is producing and get another order.");
			}
		}
		else {
			printError("Server Worker for machine "+ machineId+" does not exist.");
		}
		return check;
	}
	
	@Override
	public void addKanbanChain(int machineId, ContainerChain chain) {
		ServerWorker worker = machineWorkerMap[machineId];
		if (worker != null) {
			worker.sendContainerChain(chain);
		}
		else {
			// This message prints the machine object itself rather than its id.
			printError("Server Worker for machine "+machineList[machineId] +" does not exist.");
		}
	}

	@Override
	public void kanbanReady() {
		if (isRunning) {
			// Broadcast to every connected worker, including those that hold no machine.
			for (int i = 0; i < workerList.size(); i++) {
				ServerWorker worker = workerList.get(i);
				worker.sendKanbanReady();
			}
		}
		else System.err.println("ERROR: Server.kanbanReady: kanbanReady sent, but server is not running!");
	}
	
	@Override
	public void kanbanChanged(int machineId, int containerId, Product product, int amount) {
		ServerWorker worker = machineWorkerMap[machineId];
		if (worker != null) {
			worker.sendKanbanChanged(containerId, product, amount);
		}
		else {
			printError("Server Worker for machine "+machineId +" does not exist.");
		}
	}
	
	@Override
	public void takeProduct(int machineId, Product product, int amount) {
		ServerWorker worker = machineWorkerMap[machineId];
		if (worker != null) {
			// The product and amount are wrapped as a ChildItem for the client.
			worker.sendTakeProduct(new ChildItem(product, amount));
		}
		else {
			// This message names product.producingMachine, not the machineId used for the lookup.
			printError("Server Worker for machine "+ product.producingMachine +
					" does not exist.");
		}
	}

	@Override
	public void simulationStarted() {
		if (isRunning) {
			printMessage("SIMULATION: Started!");
			simulation = SimulationState.STARTED;
			for (int i = 0; i < workerList.size(); i++) {
				ServerWorker worker = workerList.get(i);
				worker.simulationStarted();
			}
		}
		else System.err.println("ERROR: Server.simulationStarted: simulation started but server is not running!");
	}

	@Override
	public void simulationStopped() {
		if (isRunning) {
			// Clears the pending orders of workers bound to a machine, tells each worker, and then
			// stops the whole server. After that, run() leaves its loop and returns.
			simulation = SimulationState.STOPPED;
			for (int i = 0; i < workerList.size(); i++) {
				ServerWorker worker = workerList.get(i);
				if (worker.machine != null) {
					actualOrder[worker.machine.id] = null;
				}
				worker.simulationStopped();
			}
			stop();
		}
		else System.err.println("ERROR: Server.simulationstopped: simulation stopped but server is not running!");
	}

	@Override
	public void simulationPaused() {
		if (isRunning) {
			// Stored so that clients that claim a machine while paused are told in setMachine.
			simulation = SimulationState.PAUSED;
			printMessage("SIMULATION: Paused!");
			for (int i = 0; i < workerList.size(); i++) {
				ServerWorker worker = workerList.get(i);
				worker.simulationPaused();
			}
		}
		else System.err.println("ERROR: Server.simulationPaused: simulation paused but server is not running!");
	}
	
	@Override
	public void simulationRestarted() {
		if (isRunning) {
			simulation = SimulationState.STARTED;
			printMessage("SIMULATION: Restarted!");
			for (int i = 0; i < workerList.size(); i++) {
				ServerWorker worker = workerList.get(i);
				worker.simulationRestarted();
				// Each worker gets the restart notice first, then its machine's pending order, if
				// there is one.
				if (worker.machine != null && actualOrder[worker.machine.id] != null) {
					ProductionOrder order = actualOrder[worker.machine.id];
					worker.sendRestartOrder(order);
				}
			}
		}
		else System.err.println("ERROR: Server.simulationRestarted(): simulation restarted but server is not running!");
	}
}
