/*
 * Implements both the client and the server listener and records each call as an array of a short
 * name and the arguments, under the object's monitor. await scans for the oldest entry with the
 * name, removes it and returns its arguments, waiting at most five seconds in all. The two message
 * callbacks record nothing, so they cannot be awaited. Several recorded names differ from the
 * method names, so a test must await the recorded name.
 */
package testsupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorsaza.ProductionOrder;
import lorsaza.client.ClientListener;
import lorsaza.server.ServerListener;
import simulation.Machine;
import simulation.Product;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;

/** Records the calls a client or server makes on its listener, for a test to wait on. */
public class Events implements ClientListener, ServerListener {

	/**
	 * Each entry holds the name first, then the arguments. Awaiting removes it, so one call
	 * satisfies exactly one await.
	 */
	private final List<Object[]> events = new ArrayList<>();

	private synchronized void add(Object... event) {
		events.add(event);
		// Calls arrive from client and server threads, so waiting awaits must be woken.
		notifyAll();
	}

	/** Waits for the next call of that name and returns its arguments. */
	public synchronized Object[] await(String name) throws InterruptedException {
		// The deadline is fixed once, so wakeups for other names do not extend the total wait.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Scanning from the start returns calls of the same name in order; entries of other
			// names stay for later awaits.
			for (int i = 0; i < events.size(); i++)
				if (events.get(i)[0].equals(name)) {
					Object[] event = events.remove(i);
					return Arrays.copyOfRange(event, 1, event.length);
				}
			long left = end - System.currentTimeMillis();
			// On timeout the error lists the names still recorded, to show what arrived instead.
			if (left <= 0)
				throw new AssertionError("no " + name + " in " + names());
			// wait releases the monitor so add can record while this thread waits.
			wait(left);
		}
	}

	private List<Object> names() {
		List<Object> names = new ArrayList<>();
		for (Object[] event : events)
			names.add(event[0]);
		return names;
	}

	public void handleClientMessage(String msg) {
	}

	public void handleClientError(String msg) {
		add("error", msg);
	}

	public void machineChecked(Machine machine) {
		add("machineChecked", machine);
	}

	public void machineListChanged(Machine[] machineList) {
		// The cast passes the array as one argument instead of spreading its machines into the
		// varargs.
		add("machineList", (Object) machineList);
	}

	public void connected() {
		add("connected");
	}

	public void clientStopped() {
		add("clientStopped");
	}

	public void newOrder(ProductionOrder order) {
		add("newOrder", order);
	}

	public void simulationStarted() {
		add("started");
	}

	public void simulationStopped() {
		add("stopped");
	}

	public void simulationPaused() {
		add("paused");
	}

	public void simulationRestarted() {
		add("restarted");
	}

	public void restartOrder(ProductionOrder order) {
		add("restartOrder", order);
	}

	public void imageListChanged(byte[][] productImages, byte[][] rawImages) {
		add("images", productImages, rawImages);
	}

	public void addKanbanChain(ContainerChain containerChain) {
		add("chain", containerChain);
	}

	public void kanbanReady() {
		add("kanbanReady");
	}

	public void kanbanChanged(Container container) {
		add("kanbanChanged", container);
	}

	public void takeProduct(Product product, int amount) {
		add("takeProduct", product, amount);
	}

	public void serverStarted() {
		add("serverStarted");
	}

	public void serverStopped() {
		add("serverStopped");
	}

	public void hasPersonal(int machineId) {
		add("hasPersonal", machineId);
	}

	public void missingPersonal(int machineId) {
		add("missingPersonal", machineId);
	}

	public void startWorking(int machineId) {
		add("startWorking", machineId);
	}

	public void stopWorking(int machineId) {
		add("stopWorking", machineId);
	}

	public void refillKanban(int containerId) {
		add("refillKanban", containerId);
	}

	public void handleServerMessage(String msg) {
	}

	public void handleServerError(String msg) {
		add("serverError", msg);
	}
}
