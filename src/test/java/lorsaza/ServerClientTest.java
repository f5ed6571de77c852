/*
 * Tests the client and server protocol over loopback. Each test starts a Server from the Plant
 * fixture on a free port, connects real Client threads, and calls server methods in the host's
 * place. Client and host callbacks land in Events recorders, and await blocks until the named
 * event arrives, so each step waits for its effect before the next. The tests cover machine
 * selection and order routing with a reconnect, simulation state messages up to a full stop, and
 * kanban chains in both directions.
 */
package lorsaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import lorsaza.client.Client;
import lorsaza.server.Server;
import simulation.Machine;
import simulation.Product;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;
import testsupport.Events;
import testsupport.Plant;

/** A Server on loopback, driven as the host drives it, and real Clients. */
public class ServerClientTest {

	private final Plant plant = new Plant();
	private final Events host = new Events();
	private Server server;
	private int port;

	@Before
	public void startServer() throws Exception {
		port = Plant.freePort();
		server = plant.startServer(port, host);
	}

	@After
	public void stopServer() {
		if (server.isRunning())
			server.stop();
	}

	/**
	 * The client runs on its own thread; returning only after the connected event means later
	 * calls go to an open connection.
	 */
	private Client connect(Events events) throws InterruptedException {
		Client client = new Client("127.0.0.1", port, events);
		new Thread(client).start();
		events.await("connected");
		return client;
	}

	/**
	 * Connects and claims a machine, checking that the server confirmed the same id.
	 */
	private Client man(Events events, int machineId) throws InterruptedException {
		Client client = connect(events);
		client.chooseMachine(machineId);
		assertEquals(machineId, ((Machine) events.await("machineChecked")[0]).id);
		return client;
	}

	@Test
	public void ordersReachTheMannedMachineAndComeBackAfterAReconnect() throws Exception {
		Events first = new Events();
		Client client = connect(first);
		Machine[] machines = (Machine[]) first.await("machineList")[0];
		assertEquals(3, machines.length);
		assertFalse(machines[2].isManual());

		client.startProducing();
		client.chooseMachine(0);
		assertEquals("Press", ((Machine) first.await("machineChecked")[0]).getName());
		assertEquals(0, host.await("hasPersonal")[0]);
		Object[] images = first.await("images");
		// Index 0 carries the pump's images from the fixture, while indexes 1 and 2 are null.
		byte[][] productImages = (byte[][]) images[0], rawImages = (byte[][]) images[1];
		assertArrayEquals(plant.productImages.get(plant.pump), productImages[0]);
		assertArrayEquals(plant.rawImages.get(plant.pump), rawImages[0]);
		assertNull(productImages[1]);
		assertNull(rawImages[2]);

		Events second = new Events();
		connect(second).chooseMachine(0);
		// A second client cannot take a machine that is already staffed.
		assertEquals("Press has already been selected!", second.await("error")[0]);

		assertTrue(server.newOrder(0, 7, plant.pump, 5));
		ProductionOrder order = (ProductionOrder) first.await("newOrder")[0];
		assertEquals(7, order.orderId);
		assertEquals("Pump", order.product.name);
		assertEquals(5, order.amount);
		assertEquals("Steel", order.product.children.get(0).product.name);
		// newOrder returns false instead of sending when the machine has an open order or no
		// operator.
		assertFalse("a machine with an open order takes no other", server.newOrder(0, 9, plant.pump, 1));
		assertFalse("an unmanned machine takes no order", server.newOrder(1, 9, plant.valve, 1));

		client.startProducing();
		assertEquals(0, host.await("startWorking")[0]);
		client.stopProducing();
		assertEquals(0, host.await("stopWorking")[0]);

		assertTrue(server.newOrder(0, 8, plant.pump, 3));
		first.await("newOrder");
		client.startProducing();
		host.await("startWorking");
		// Disconnecting in the middle of an order reports the press as unstaffed to the host.
		client.stopClient();
		assertEquals(0, host.await("missingPersonal")[0]);

		Events third = new Events();
		man(third, 0);
		// Manning the press again sends the unfinished order 8 back with isProducing set, since it
		// was started before the disconnect.
		ProductionOrder restarted = (ProductionOrder) third.await("restartOrder")[0];
		assertEquals(8, restarted.orderId);
		assertTrue(restarted.isProducing);
	}

	@Test
	public void simulationStatesReachTheClientsAndStopEndsTheServer() throws Exception {
		Events events = new Events();
		Client client = man(events, 1);
		server.simulationStarted();
		events.await("started");
		server.simulationPaused();
		events.await("paused");
		// The order sent while paused is sent again as restartOrder after the restart.
		server.newOrder(1, 4, plant.valve, 2);
		events.await("newOrder");
		server.simulationRestarted();
		events.await("restarted");
		assertEquals(4, ((ProductionOrder) events.await("restartOrder")[0]).orderId);
		client.stopClient();
		host.await("missingPersonal");
		// A client that joins later receives the current started state and the open order 4.
		events = new Events();
		man(events, 1);
		events.await("started");
		assertEquals(4, ((ProductionOrder) events.await("restartOrder")[0]).orderId);
		// Stopping the simulation notifies the client, stops the server and disconnects the
		// client, so isRunning is false and the After method skips stop.
		server.simulationStopped();
		events.await("stopped");
		host.await("serverStopped");
		events.await("clientStopped");
		assertFalse(server.isRunning());
	}

	@Test
	public void kanbanContainersTravelBothWays() throws Exception {
		Events events = new Events();
		Client client = man(events, 0);
		ContainerChain chain = new ContainerChain(0, plant.pump);
		chain.add(new Container(1, plant.pump, 4, 4, 0));
		chain.add(new Container(2, plant.pump, 0, 4, 0));
		server.addKanbanChain(0, chain);
		server.kanbanReady();

		// The received chain keeps both containers, with container 2 as current and a next
		// container holding 4.
		ContainerChain received = (ContainerChain) events.await("chain")[0];
		assertEquals(2, received.size);
		assertEquals(2, received.current().id);
		assertEquals(4, received.next().amount);
		events.await("kanbanReady");

		// The client empties container 2, and the host is asked to refill that id.
		client.emptyKanban(2);
		assertEquals(2, host.await("refillKanban")[0]);
		server.takeProduct(0, plant.steel, 8);
		Object[] take = events.await("takeProduct");
		assertEquals("Steel", ((Product) take[0]).name);
		assertEquals(8, take[1]);
		// The changed container arrives with its product set, not only its id and amount.
		server.kanbanChanged(0, 2, plant.pump, 4);
		Container changed = (Container) events.await("kanbanChanged")[0];
		assertEquals(2, changed.id);
		assertEquals(4, changed.amount);
		assertNotNull(changed.product);
	}
}
