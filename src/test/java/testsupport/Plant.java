/*
 * Builds the fixed master data the tests share: four products, three machines and their links, set
 * up in the constructor. It adds helpers for a one-colour PNG image, a server started with the
 * test as host, and a free port number.
 */
package testsupport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import lorsaza.server.Server;
import simulation.Machine;
import simulation.Product;
import simulation.ProductType;
import simulation.stochastic.ConstantParameter;

/** A small plant: two manual machines and an automatic one, each finished product made of one raw material. */
public class Plant {

	public final Product pump = new Product(0, "Pump", ProductType.FG);
	public final Product valve = new Product(1, "Valve", ProductType.FG);
	public final Product steel = new Product(2, "Steel", ProductType.Rawmaterial);
	public final Product brass = new Product(3, "Brass", ProductType.Rawmaterial);
	/**
	 * Listed in id order, 0 to 3.
	 */
	public final List<Product> products = Arrays.asList(pump, valve, steel, brass);
	public final Machine press = new Machine(0, "Press", true);
	public final Machine lathe = new Machine(1, "Lathe", true);
	/**
	 * The only machine built with false, the one the window test expects to show white.
	 */
	public final Machine robot = new Machine(2, "Robot", false);
	public final List<Machine> machines = Arrays.asList(press, lathe, robot);
	public final Map<Product, byte[]> productImages = new LinkedHashMap<>();
	public final Map<Product, byte[]> rawImages = new LinkedHashMap<>();

	/**
	 * Pump needs 2 steel and valve 1 brass. Each manual machine makes one product with a constant
	 * parameter of 1, and only the pump gets images.
	 */
	public Plant() {
		pump.addChildItem(steel, 2);
		valve.addChildItem(brass, 1);
		press.addProduct(pump, new ConstantParameter(1));
		lathe.addProduct(valve, new ConstantParameter(1));
		pump.addProducingMachine(press);
		valve.addProducingMachine(lathe);
		productImages.put(pump, png(Color.BLUE));
		// The raw image is keyed by the finished product pump, not by steel.
		rawImages.put(pump, png(Color.GRAY));
	}

	public static byte[] png(Color color) {
		// An 8 by 8 image of one colour, encoded as PNG in memory; an IOException is rethrown
		// unchecked.
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(color);
		graphics.fillRect(0, 0, 8, 8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** Starts a Server for this plant on the port, with the host as its listener, as the host does. */
	public Server startServer(int port, Events host) throws InterruptedException {
		Server server = new Server(port, machines, products, productImages, rawImages);
		server.addListener(host);
		// The server runs on its own thread; the await blocks until it reports serverStarted or
		// five seconds pass.
		new Thread(server).start();
		host.await("serverStarted");
		return server;
	}

	public static int freePort() throws IOException {
		// Port 0 lets the system pick a free port; the socket closes on return so the server can
		// bind the same number.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
