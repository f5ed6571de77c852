/*
 * Runs the Swing desktop client window against a Server on a free loopback port. It finds fields
 * and buttons by type and label text and waits through the Swing helpers for views to change. The
 * single test rejects a non-numeric port, connects, checks which machines get buttons, and picks
 * the press. It then accepts an order from the Notification window and starts and stops work while
 * host events confirm each step.
 */
package lorsaza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import lorsaza.server.Server;
import testsupport.Events;
import testsupport.Plant;
import testsupport.Swing;

/** The desktop client's window against a real Server on loopback. */
public class ClientGUITest {

	private final Plant plant = new Plant();
	private Server server;

	@After
	public void stopServer() {
		// The server field stays null if startup fails, so it is checked before stopping.
		if (server != null && server.isRunning())
			server.stop();
	}

	private static boolean shows(Window window, String text) {
		// Counts only labels that are currently showing, so text on hidden views does not match.
		return !Swing.all(window, JLabel.class, l -> text.equals(l.getText()) && l.isShowing()).isEmpty();
	}

	@Test
	public void operatorConnectsChoosesAMachineAndWorksAnOrder() throws Exception {
		Events host = new Events();
		int port = Plant.freePort();
		server = plant.startServer(port, host);

		new ClientGUI();
		Window window = Swing.window("LogLab-Client");
		List<JTextField> fields = Swing.all(window, JTextField.class);
		JTextArea messages = Swing.all(window, JTextArea.class).get(0);
		fields.get(0).setText("127.0.0.1");
		fields.get(1).setText("port");
		Swing.button(window, "Verbinden").doClick();
		// The connect button rejects the non-numeric port and writes the message to the window's
		// text area.
		assertTrue(messages.getText().contains("Port must be a number"));

		fields.get(1).setText(String.valueOf(port));
		Swing.button(window, "Verbinden").doClick();
		Swing.waitFor("machine buttons", () -> !Swing.all(window, JButton.class, b -> "Press".equals(b.getText()) && b.isShowing()).isEmpty());
		assertEquals(1, Swing.all(window, JButton.class, b -> "Lathe".equals(b.getText()) && b.isShowing()).size());
		// The Robot machine gets no button at all, not merely a hidden one.
		assertTrue(Swing.all(window, JButton.class, b -> "Robot".equals(b.getText())).isEmpty());

		Swing.button(window, "Press").doClick();
		// Selecting the press leads to a pause view showing the machine name and the not-started
		// notice.
		Swing.waitFor("pause view", () -> shows(window, "Press") && shows(window, "Simulation ist noch nicht gestartet."));
		host.await("hasPersonal");

		server.newOrder(0, 7, plant.pump, 5);
		Window notice = Swing.window("Notification");
		Swing.button(notice, "OK").doClick();
		Swing.waitFor("working view", () -> shows(window, "Pump") && shows(window, "5"));

		Swing.button(window, "Start").doClick();
		assertEquals(0, host.await("startWorking")[0]);
		Swing.button(window, "Stop").doClick();
		assertEquals(0, host.await("stopWorking")[0]);
		Swing.waitFor("pause view", () -> shows(window, "No orders"));
		window.dispose();
	}
}
