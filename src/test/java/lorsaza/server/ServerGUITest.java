/*
 * Drives the server window end to end as the host would. It builds a ServerGUI over the test Plant
 * and finds the port field, console and machine list by type. It starts the server on a free port
 * and mans machines with Client instances over loopback, then watches list cell colours and which
 * buttons show. Starting the simulation calls the supplier lambda, which returns the host Events
 * as server listener. An order then goes through the simulation listener, and the test stops the
 * server and retries with a non-numeric port.
 */
package lorsaza.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import lorsaza.client.Client;
import simulation.Machine;
import testsupport.Events;
import testsupport.Plant;
import testsupport.Swing;

/** The game server's window with the test playing the host. */
public class ServerGUITest {

	private final Plant plant = new Plant();
	/**
	 * Returned by the supplier, so it receives the server's callbacks once the simulation has
	 * started.
	 */
	private final Events host = new Events();
	private boolean simulationRun;

	@SuppressWarnings("unchecked")
	private static Color colour(JList<Machine> list, int index) {
		// Asks the list's renderer for the cell of that element, unselected and without focus, so
		// the colour is the one set for the machine's state.
		return list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(index), index, false, false).getBackground();
	}

	private static boolean showing(Window window, String button) {
		// Matching requires both the text and isShowing, so a button that exists but is hidden
		// does not count.
		return !Swing.all(window, JButton.class, b -> button.equals(b.getText()) && b.isShowing()).isEmpty();
	}

	/**
	 * Waits for machineChecked, at most Events' five-second limit, so the server has taken the
	 * choice before the caller goes on.
	 */
	private static Client man(int port, int machineId, Events events) throws InterruptedException {
		Client client = new Client("127.0.0.1", port, events);
		new Thread(client).start();
		client.chooseMachine(machineId);
		events.await("machineChecked");
		return client;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void serverWindowMansMachinesAndHandsOverToTheHost() throws Exception {
		ServerGUI gui = new ServerGUI(plant.machines, plant.products, plant.productImages, plant.rawImages, () -> {
			simulationRun = true;
			return host;
		});
		Window window = Swing.window("Lorsaza FH - Server");
		JTextField portField = Swing.all(window, JTextField.class).get(0);
		JTextArea console = Swing.all(window, JTextArea.class).get(0);
		JList<Machine> list = Swing.all(window, JList.class).get(0);
		int port = Plant.freePort();
		portField.setText(String.valueOf(port));
		Swing.button(window, "Start server").doClick();
		// The list must hold all three plant machines before any colour is read.
		Swing.waitFor("server start", () -> showing(window, "Stop server") && list.getModel().getSize() == 3);
		assertTrue(console.getText().contains("SERVER: started"));

		Events pressOperator = new Events();
		Client first = man(port, 0, pressOperator);
		// Only the press is manned: the expected colours are green for it, red for the unmanned
		// manual lathe and white for the robot, the plant's one machine built with false.
		Swing.waitFor("press manned", () -> Color.GREEN.equals(colour(list, 0)));
		assertEquals(Color.RED, colour(list, 1));
		assertEquals(Color.WHITE, colour(list, 2));
		assertFalse(showing(window, "Start simulation"));

		Client second = man(port, 1, new Events());
		Swing.waitFor("start simulation", () -> showing(window, "Start simulation"));

		// Dropping the lathe's client should turn it red again and hide Start simulation until it
		// is manned once more.
		second.stopClient();
		Swing.waitFor("lathe freed", () -> Color.RED.equals(colour(list, 1)) && !showing(window, "Start simulation"));
		man(port, 1, new Events());
		Swing.waitFor("start simulation", () -> showing(window, "Start simulation"));

		Swing.button(window, "Start simulation").doClick();
		// doClick runs the action listeners on the calling thread, so the supplier has already run
		// when it returns.
		assertTrue(simulationRun);
		// Order id 1 for machine 0, two pumps; the press operator's client must receive it before
		// startProducing reports machine 0 to the host.
		assertTrue(gui.getSimulationListener().newOrder(0, 1, plant.pump, 2));
		pressOperator.await("newOrder");
		first.startProducing();
		assertEquals(0, host.await("startWorking")[0]);

		Swing.button(window, "Stop server").doClick();
		Swing.waitFor("server stop", () -> showing(window, "Start server"));
		// A port text that is no number must end as a NumberFormatException reported in the
		// console.
		portField.setText("port");
		Swing.button(window, "Start server").doClick();
		assertTrue(console.getText().contains("NumberFormatException"));
		gui.dispose();
	}
}
