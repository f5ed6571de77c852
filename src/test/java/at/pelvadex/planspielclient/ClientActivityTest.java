/*
 * Drives the Android ClientActivity under Robolectric against a real Server on a free loopback
 * port. The test calls server methods as the host would and reads host callbacks from an Events
 * recorder. Helpers fill the connect form, wait for screens by idling the main looper until a view
 * appears, and press dialog buttons. The tests walk game flows: connecting and working an order,
 * kanban containers with take notices queued ahead of orders, resuming an order started by another
 * client, and the tablet message pane.
 */
package at.pelvadex.planspielclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorsaza.client.Client;
import lorsaza.server.Server;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;
import testsupport.Events;
import testsupport.Plant;

/** The Android client as Android starts it, against a real Server on loopback; the test plays the host. */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {

	/**
	 * Shared fixture whose products and machines the tests reuse; the third test changes the
	 * press's staffing flag on it.
	 */
	private final Plant plant = new Plant();
	/**
	 * Records host-side callbacks such as hasPersonal and startWorking; await blocks for the named
	 * event and returns an array whose first element the tests compare.
	 */
	private final Events host = new Events();
	private Server server;
	/**
	 * Reassigned in the third test when a second server is started after the first one stops.
	 */
	private int port;
	private ClientActivity activity;

	@Before
	public void startServerAndActivity() throws Exception {
		port = Plant.freePort();
		server = plant.startServer(port, host);
		activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		// A test may already have ended the server through simulationStopped, so stop is called
		// only on one still running.
		if (server.isRunning())
			server.stop();
	}

	/** Runs the main looper while the client's threads deliver, until the condition holds. */
	private void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls up to 250 times with 20 ms sleeps, about five seconds, before failing.
		for (int i = 0; i < 250; i++) {
			// Work that the client's threads post to the main thread runs only when the test idles
			// the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	private void connect(String portText) {
		((EditText) activity.findViewById(R.id.editTextIpAdress)).setText("127.0.0.1");
		((EditText) activity.findViewById(R.id.editTextPort)).setText(portText);
		activity.findViewById(R.id.buttonConnect).performClick();
		// Runs what the click posted, so a toast or message is visible right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pickPress() throws InterruptedException {
		connect(String.valueOf(port));
		// Machine 0's button reading Press means the machine list has arrived.
		idleUntil("selection screen", () -> activity.findViewById(R.id.buttonMachine0) != null
				&& "Press".equals(((Button) activity.findViewById(R.id.buttonMachine0)).getText().toString()));
		activity.findViewById(R.id.buttonMachine0).performClick();
	}

	private void choosePress() throws InterruptedException {
		pickPress();
		idleUntil("pause screen", () -> activity.findViewById(R.id.textPauseMessage) != null);
		assertEquals(0, host.await("hasPersonal")[0]);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the newest dialog is showing with exactly this message, then returns it.
	 */
	private AlertDialog dialog(String message) throws InterruptedException {
		idleUntil("dialog " + message, () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing()
					&& shadowOf((AlertDialog) dialog).getMessage().toString().equals(message);
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the activity handle the accepted dialog before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void operatorConnectsChoosesAMachineAndWorksAnOrder() throws Exception {
		// A non-numeric port is rejected before any connection; on this layout the text shows as a
		// toast.
		connect("port");
		assertEquals("Port must be a number", ShadowToast.getTextOfLatestToast());

		// A second, plain client takes the lathe first, so the activity's selection screen must
		// show it disabled.
		Events latheOperator = new Events();
		Client lathe = new Client("127.0.0.1", port, latheOperator);
		new Thread(lathe).start();
		lathe.chooseMachine(1);
		latheOperator.await("machineChecked");
		host.await("hasPersonal");

		connect(String.valueOf(port));
		idleUntil("selection screen", () -> activity.findViewById(R.id.buttonMachine0) != null
				&& "Press".equals(((Button) activity.findViewById(R.id.buttonMachine0)).getText().toString()));
		// Machine 2 gets no visible button, and button 3 has no machine, so both are hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.buttonMachine2).getVisibility());
		assertEquals("a button without a machine is not shown", View.GONE,
				activity.findViewById(R.id.buttonMachine3).getVisibility());
		Button press = (Button) activity.findViewById(R.id.buttonMachine0);
		Button latheButton = (Button) activity.findViewById(R.id.buttonMachine1);
		assertEquals("Press", press.getText().toString());
		assertTrue(press.isEnabled());
		assertEquals("Lathe", latheButton.getText().toString());
		assertFalse(latheButton.isEnabled());

		press.performClick();
		idleUntil("pause screen", () -> activity.findViewById(R.id.textPauseMessage) != null);
		assertEquals(0, host.await("hasPersonal")[0]);
		server.simulationStarted();
		idleUntil("started", () -> text(R.id.textPauseMessage).startsWith("Simulation started!"));

		// Order 7 for five pumps on machine 0 arrives as a dialog that must be accepted before the
		// working screen appears.
		server.newOrder(0, 7, plant.pump, 5);
		ok(dialog("5 x Pump"));
		idleUntil("working screen", () -> activity.findViewById(R.id.textViewProduct) != null);
		assertEquals("Pump", text(R.id.textViewProduct));
		assertEquals("5", text(R.id.textViewAmount));
		assertNotNull(((ImageView) activity.findViewById(R.id.imageViewProduct)).getDrawable());
		assertNotNull(((ImageView) activity.findViewById(R.id.imageViewRaw)).getDrawable());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView6).getVisibility());

		activity.findViewById(R.id.buttonStart).performClick();
		assertEquals(0, host.await("startWorking")[0]);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonStop).getVisibility());
		activity.findViewById(R.id.buttonStop).performClick();
		assertEquals(0, host.await("stopWorking")[0]);
		idleUntil("pause screen", () -> activity.findViewById(R.id.textPauseMessage) != null);
		// After stopping with no further order, the pause screen reads No orders!
		assertEquals("No orders!", text(R.id.textPauseMessage));

		server.simulationPaused();
		idleUntil("paused", () -> "Simulation paused!".equals(text(R.id.textPauseMessage)));
		server.simulationRestarted();
		idleUntil("restarted", () -> "Simulation restarted!\n No orders".equals(text(R.id.textPauseMessage)));
	}

	@Test
	public void kanbanContainersAreEmptiedAndTheTakeNoticeComesFirst() throws Exception {
		choosePress();
		ContainerChain chain = new ContainerChain(0, plant.pump);
		chain.add(new Container(1, plant.pump, 4, 4, 0));
		chain.add(new Container(2, plant.pump, 4, 4, 0));
		// The first two containers are built with 4 and the third with 0; only the third one's
		// button ends up enabled.
		chain.add(new Container(3, plant.pump, 0, 4, 0));
		server.addKanbanChain(0, chain);
		server.kanbanReady();
		server.simulationStarted();
		idleUntil("storage screen", () -> activity.findViewById(R.id.linearLayoutStorage) != null);

		List<Button> containers = new ArrayList<>();
		collectButtons(activity.findViewById(R.id.linearLayoutStorage), containers);
		assertEquals(3, containers.size());
		assertEquals("4", containers.get(0).getText().toString());
		assertFalse(containers.get(0).isEnabled());
		assertFalse(containers.get(1).isEnabled());
		assertTrue(containers.get(2).isEnabled());

		containers.get(2).performClick();
		// Emptying reports the container id, 3, to the host as refillKanban, and the client
		// returns to the pause screen.
		assertEquals(3, host.await("refillKanban")[0]);
		idleUntil("pause screen", () -> activity.findViewById(R.id.textPauseMessage) != null);

		server.takeProduct(0, plant.steel, 8);
		server.newOrder(0, 9, plant.pump, 4);
		AlertDialog take = dialog("Take 8 pieces of " + plant.steel + " to your storage.");
		// With a take notice showing, the order sent right after must not replace it as the latest
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the order waits for the take notice", take == ShadowDialog.getLatestDialog());
		// Accepting the take notice releases the queued order dialog.
		ok(take);
		ok(dialog("4 x Pump"));
		idleUntil("working screen", () -> activity.findViewById(R.id.textViewProduct) != null);
		assertEquals("4", text(R.id.textViewAmount));

		activity.findViewById(R.id.buttonStart).performClick();
		activity.findViewById(R.id.buttonStop).performClick();
		host.await("stopWorking");
		server.newOrder(0, 10, plant.pump, 2);
		// Here the order dialog is already open when a take notice arrives; after OK on the
		// notice, the same order dialog still shows and is not shown a second time.
		AlertDialog order = dialog("2 x Pump");
		server.takeProduct(0, plant.steel, 4);
		ok(dialog("Take 4 pieces of " + plant.steel + " to your storage."));
		assertTrue("the open order stays, once", order.isShowing());
		ok(order);
		idleUntil("working screen", () -> activity.findViewById(R.id.textViewProduct) != null);
		assertEquals("2", text(R.id.textViewAmount));
	}

	@Test
	public void anOrderStartedElsewhereComesBackRunningAndTheNextGameStartsIdle() throws Exception {
		Events pressOperator = new Events();
		Client desktop = new Client("127.0.0.1", port, pressOperator);
		new Thread(desktop).start();
		// A desktop client on the press starts order 3 and then disconnects, leaving the order
		// running with the machine unstaffed.
		desktop.chooseMachine(0);
		pressOperator.await("machineChecked");
		server.newOrder(0, 3, plant.pump, 2);
		pressOperator.await("newOrder");
		desktop.startProducing();
		host.await("startWorking");
		desktop.stopClient();
		host.await("missingPersonal");

		pickPress();
		// Choosing the press again resumes order 3 in its running state, so Stop is shown and
		// Start hidden.
		idleUntil("working screen", () -> activity.findViewById(R.id.buttonStop) != null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonStop).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonStart).getVisibility());

		server.simulationStopped();
		// Stopping the simulation sends the activity back to the connect screen and ends this
		// server.
		idleUntil("connect screen", () -> activity.findViewById(R.id.buttonConnect) != null);
		// Resets the fixture press's staffing flag before the fixture starts a second server.
		plant.press.hasPersonal = false;
		port = Plant.freePort();
		server = plant.startServer(port, host);
		choosePress();
		server.simulationStarted();
		server.newOrder(0, 1, plant.pump, 2);
		ok(dialog("2 x Pump"));
		idleUntil("working screen", () -> activity.findViewById(R.id.buttonStart) != null);
		// A fresh order in the new game starts idle and shows Start.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonStart).getVisibility());
	}

	/**
	 * Depth-first walk that gathers buttons in layout order, which the container index assertions
	 * depend on.
	 */
	private static void collectButtons(View view, List<Button> buttons) {
		if (view instanceof Button)
			buttons.add((Button) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectButtons(((ViewGroup) view).getChildAt(i), buttons);
	}

	@Test
	@Config(qualifiers = "large-land")
	public void tabletShowsMessagesInTheMessagePane() {
		assertNotNull(activity.findViewById(R.id.messageView));
		// 70000 is above the port range and gives the range message.
		connect("70000");
		assertTrue(text(R.id.textViewMessages).contains("Port must be between 1 and 65535"));
	}
}
