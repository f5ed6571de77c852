/*
 * STAND-IN for the production simulation, the host program that this project plugs into and that is
 * not rebuilt here. It plays the host's part plainly: a small plant, the ServerGUI start, production
 * orders or a kanban game, state changes typed on standard input, and the Debugger feed. It has no
 * clock (event times count the events), no random sampling and no planning algorithm.
 */
package host;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import debugger.Debugger;
import lorsaza.ProductionOrder;
import lorsaza.SimulationGameListener;
import lorsaza.SimulationInterface;
import lorsaza.server.ServerGUI;
import lorsaza.server.ServerListener;
import simulation.ChildItem;
import simulation.Machine;
import simulation.Product;
import simulation.ProductType;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;
import simulation.planningmethod.kanban.KanbanParameter;
import simulation.planningmethod.kanban.KanbanSetting;
import simulation.stochastic.ConstantParameter;

public class ProductionSimulation implements SimulationInterface, ServerListener {

	private static final int ORDER_AMOUNT = 10;

	private final boolean kanban;
	private final List<Machine> machines = new ArrayList<>();
	private final List<Product> products = new ArrayList<>();
	private final Map<Product, byte[]> productImages = new LinkedHashMap<>();
	private final Map<Product, byte[]> rawImages = new LinkedHashMap<>();
	private final KanbanSetting kanbanSetting = new KanbanSetting(true, false);
	private final Map<Integer, Container> containers = new HashMap<>();
	private final Map<Integer, Container> refilling = new HashMap<>();
	private final Map<Integer, ProductionOrder> openOrders = new HashMap<>();
	private final Map<Product, Integer> stock = new HashMap<>();
	private ServerGUI gui;
	private SimulationGameListener game;
	private Debugger debugger;
	private int lastOrderId;
	private double time;

	public ProductionSimulation(boolean kanban) {
		this.kanban = kanban;
		Product pump = new Product(0, "Pump", ProductType.FG);
		Product valve = new Product(1, "Valve", ProductType.FG);
		Product steel = new Product(2, "Steel", ProductType.Rawmaterial);
		Product brass = new Product(3, "Brass", ProductType.Rawmaterial);
		products.add(pump);
		products.add(valve);
		products.add(steel);
		products.add(brass);
		pump.addChildItem(steel, 2);
		valve.addChildItem(brass, 1);
		addMachine(new Machine(0, "Assembly A", true), pump, Color.BLUE, Color.GRAY);
		addMachine(new Machine(1, "Assembly B", true), valve, Color.ORANGE, Color.YELLOW);
		Machine robot = new Machine(2, "Paint robot");
		robot.addProduct(pump, new ConstantParameter(1));
		machines.add(robot);
	}

	private void addMachine(Machine machine, Product product, Color productColor, Color rawColor) {
		machine.addProduct(product, new ConstantParameter(1));
		product.addProducingMachine(machine);
		machines.add(machine);
		productImages.put(product, png(productColor));
		rawImages.put(product, png(rawColor));
		kanbanSetting.addProduct(product, 3, 5);
	}

	private static byte[] png(Color color) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(color);
		graphics.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		ProductionSimulation simulation = new ProductionSimulation(args.length > 0 && "kanban".equals(args[0]));
		simulation.gui = new ServerGUI(simulation.machines, simulation.products, simulation.productImages,
				simulation.rawImages, simulation);
		System.out.println("Type pause, restart or stop once the simulation runs.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			simulation.command(line.trim());
		}
	}

	private synchronized void command(String command) {
		if (game == null) {
			System.out.println("Press Start simulation first.");
		} else if ("pause".equals(command)) {
			game.simulationPaused();
		} else if ("restart".equals(command)) {
			game.simulationRestarted();
		} else if ("stop".equals(command)) {
			game.simulationStopped();
		} else {
			System.out.println("Commands: pause, restart, stop");
		}
	}

	@Override
	public ServerListener runSimulation() {
		game = gui.getSimulationListener();
		debugger = new Debugger(kanban);
		new Thread(this::start).start();
		return this;
	}

	private synchronized void start() {
		if (kanban) {
			for (Machine machine : manualMachines()) {
				Product product = machine.getProducingProducts().get(0);
				KanbanParameter parameter = kanbanSetting.getKanbanParameter(product);
				ContainerChain chain = new ContainerChain(machine.id, product);
				// The empty container is added last, so it is the chain's current one.
				for (int i = 1; i <= parameter.count; i++) {
					Container container = new Container(containers.size() + 1, product,
							i < parameter.count ? parameter.amount : 0, parameter.amount, machine.id);
					containers.put(container.id, container);
					chain.add(container);
					containerChanged(container);
				}
				game.addKanbanChain(machine.id, chain);
			}
			game.kanbanReady();
		}
		game.simulationStarted();
		if (!kanban) {
			for (Machine machine : manualMachines()) {
				newOrder(machine.id, machine.getProducingProducts().get(0), ORDER_AMOUNT);
			}
		}
	}

	private List<Machine> manualMachines() {
		List<Machine> manual = new ArrayList<>();
		for (Machine machine : machines) {
			if (machine.isManual()) {
				manual.add(machine);
			}
		}
		return manual;
	}

	private void newOrder(int machineId, Product product, int amount) {
		ProductionOrder order = new ProductionOrder(++lastOrderId, product, amount);
		openOrders.put(machineId, order);
		debugger.productionOrderCreated(order.orderId, order.orderId, product.name, amount, time, time, ++time);
		game.newOrder(machineId, order.orderId, product, amount);
	}

	private void containerChanged(Container container) {
		debugger.kanbanChanged(container.product.name, container.toString(), container.machineId, ++time);
	}

	@Override
	public synchronized void startWorking(int machineId) {
		debugger.productionOrderStarted(openOrders.get(machineId).orderId, ++time);
	}

	@Override
	public synchronized void stopWorking(int machineId) {
		ProductionOrder order = openOrders.remove(machineId);
		debugger.productionOrderFinsished(order.orderId, ++time);
		debugger.materialAdded(order.product.name, order.amount, time);
		stock.merge(order.product, order.amount, Integer::sum);
		debugger.stockChanged(order.product.name, stock.get(order.product), time);
		Container container = refilling.remove(machineId);
		if (container != null) {
			container.amount = container.MAX;
			containerChanged(container);
			game.kanbanChanged(machineId, container.id, container.product, container.amount);
		} else if (!kanban) {
			newOrder(machineId, order.product, ORDER_AMOUNT);
		}
	}

	@Override
	public synchronized void refillKanban(int containerId) {
		Container container = containers.get(containerId);
		container.amount = 0;
		containerChanged(container);
		refilling.put(container.machineId, container);
		ChildItem raw = container.product.children.get(0);
		game.takeProduct(container.machineId, raw.product, raw.amount * container.MAX);
		newOrder(container.machineId, container.product, container.MAX);
	}

	@Override
	public void handleServerError(String msg) {
		if (debugger != null) {
			debugger.printError(msg);
		}
	}

	@Override
	public void serverStarted() {
	}

	@Override
	public void serverStopped() {
	}

	@Override
	public void hasPersonal(int machineId) {
	}

	@Override
	public void missingPersonal(int machineId) {
	}

	@Override
	public void handleServerMessage(String msg) {
	}
}
