/*
 * Connects to the simulation server over TCP and exchanges Message objects through Java object
 * streams. run() connects, opens both streams, starts a ClientWriter thread for outgoing traffic,
 * then reads incoming messages on its own thread and dispatches each by type to the
 * ClientListener. The request methods put messages into messageQueue, which the writer drains
 * through getMessage under the queue's monitor. The volatile isRunning flag, set once the streams
 * are open and cleared by stopClient, ends both loops. run() blocks until the connection ends, so
 * it is started on its own thread.
 */
package lorsaza.client;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;

import lorsaza.Message;
import lorsaza.MessageType;
import lorsaza.ProductionOrder;

import simulation.ChildItem;
import simulation.Machine;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;

public class Client implements Runnable {

	// *********************************ATTRIBUTES************************************

	// network connection
	private String serverIpAdress;
	private int portNumber;
	private Socket socket;
	private ClientListener listener;

	// transmission
	private ObjectInputStream in;
	/**
	 * Outgoing messages in FIFO order; every access synchronizes on the list itself, which is also
	 * the wait/notify monitor between the request methods and the writer.
	 */
	private List<Message> messageQueue;

	/**
	 * Volatile so the reader, writer and GUI threads see stopClient's change without extra
	 * locking.
	 */
	private volatile boolean isRunning;

	// simulation data
	private Machine[] machineList;

	// *********************************CONSTRUCTOR************************************

	public Client(String serverIpAdress, int port, ClientListener listener) {
		this.serverIpAdress = serverIpAdress;
		this.portNumber = port;
		this.listener = listener;
		this.messageQueue = new LinkedList<Message>();
	}

	// *********************************GETTER, SETTER************************************

	public void addListener (ClientListener listener) {
		this.listener = listener;
	}
	
	public ClientListener getUserInterface() {
		return this.listener;
	}

	// *********************************METHODS************************************

	@Override
	public void run() {
		try {
			socket = new Socket(); 
			// One-second connect timeout; on failure the listener is told and run returns before
			// any writer starts.
			socket.connect(new InetSocketAddress(serverIpAdress, portNumber), 1000);
		} catch (IOException e) {
			listener.handleClientError("Could not connect to server on "
					+ serverIpAdress + ":" + portNumber);
			return;
		}

		ObjectOutputStream out = null;
		if (socket != null && socket.isConnected()) {
			
			try {
				// The output stream is created first because ObjectInputStream's constructor
				// blocks until it reads the peer's stream header; if both sides opened input
				// first, each would wait on the other.
				out = new ObjectOutputStream(socket.getOutputStream());
				in = new ObjectInputStream(socket.getInputStream());
				// Accepts classes in lorsaza, simulation and java.util and their subpackages, plus
				// java.lang without subpackages; the final "!*" rejects every other class.
				in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
						"lorsaza.**;simulation.**;java.lang.*;java.util.**;!*"));
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing reads or writes this socket any more.
				try {
					socket.close();
				} catch (IOException e1) {
				}
			}

			// in stays null if stream setup failed, so no writer starts and the else branch
			// reports the error.
			if (in != null) {
				// Must be set before the writer starts, otherwise its loop would exit at once.
				isRunning = true;
				new Thread(new ClientWriter(out)).start();
				listener.connected();
				
				// Reader continuously reading data from the In-Stream.
				Message received;
				try {
					// isRunning is only checked between blocking reads; after stopClient, the read
					// ends because the writer closes the socket, which raises SocketException
					// here.
					while (isRunning && (received = (Message) in.readObject()) != null) {
						switch (received.type) {
						case MACHINELIST:
							this.machineList = (Machine[])received.message;
							listener.machineListChanged(machineList);
							break;
						case MACHINECHECK:
							// MACHINECHECK carries the Boolean result in message and the machine
							// in message2; false means another client already holds that machine.
							boolean check = (boolean)received.message;
							Machine machine = (Machine)received.message2;
							if(check) {
								listener.machineChecked(machine);
							} else {
								listener.handleClientError(machine.getName() + " has already been selected!");
							}
							break;
						case IMAGELIST:
							// Images arrive as one raw byte array each; the listener turns them
							// into icons.
							byte[][] productImageList = (byte[][])received.message;
							byte[][] rawImageList = (byte[][])received.message2;
							listener.imageListChanged(productImageList, rawImageList);
							break;
						case ORDER:
							ProductionOrder order = (ProductionOrder)received.message;
							listener.newOrder(order);
							break;
						case RESTARTORDER:
							// Reuses the order variable declared in the ORDER case, since all
							// cases share the switch's scope.
							order = (ProductionOrder)received.message;
							listener.restartOrder(order);
							break;
						case START:
							listener.simulationStarted();
							break;
						case STOP:
							listener.simulationStopped();
							break;
						case PAUSE:
							listener.simulationPaused();
							break;
						case RESTARTED:
							listener.simulationRestarted();
							break;
						case KANBANCONTAINER:
							ContainerChain containerChain = (ContainerChain)received.message;
							listener.addKanbanChain(containerChain);
							break;
						case KANBANREADY:
							listener.kanbanReady();
							break;
						case KANBANCHANGED:
							Container container = (Container)received.message;
							listener.kanbanChanged(container);
							break;
						case TAKEPRODUCT:
							ChildItem item = (ChildItem)received.message;
							// The ChildItem is unpacked so the listener receives only product and
							// amount.
							listener.takeProduct(item.product, item.amount);
							break;
						default:
							System.out.println("Wrong message type "+received.type);
							break;
						}
					}
				} catch (EOFException | SocketException e) {
					// nothing has to be done, because EOFException is only called when stopping the client.
					// SocketExcpetion is also called when the Client is being stopped manually.
				} catch (ClassNotFoundException e) {
					// just because the readObject(); throws ClassNotFoundExcpetion.
					e.printStackTrace();
				} catch (IOException e) {
					// if an IOException while listening occurs, because the client stops his port, there will be no message...
					e.printStackTrace();
					// After stopClient the closed socket also ends up here; errors are reported
					// only while the client is still meant to run.
					if(isRunning) {
						this.listener.handleClientError("INPUT-Stream reading ");
					}
				}

				// if an exception occurs, stop the client and close the In-Stream.
				if(isRunning) {
					// Clearing the flag here also wakes the writer, which then closes the output
					// stream and socket.
					this.stopClient();
				}				
				
				try {
					in.close();
				} catch (IOException e) {
					this.listener.handleClientError("INPUT-Stream closing");
				}
				// Reached on every exit from the read loop, whether by stopClient, end of stream
				// or error.
				this.listener.clientStopped();
			} else {
				this.listener.handleClientError("Reader could not be connected.");
			}
		}
	}

	
	/**
	 * Queues a MACHINESELECT request; notifyAll wakes the writer waiting in getMessage. Requests
	 * queued before the writer starts stay queued and are sent once it runs.
	 */
	public void chooseMachine(int machineId) {
		synchronized (this.messageQueue) {
			this.messageQueue.add(new Message(MessageType.MACHINESELECT, machineId));
			this.messageQueue.notifyAll();
		}
	}
	
	public void startProducing() {
		synchronized (this.messageQueue) {
			// START and STOP carry no payload.
			this.messageQueue.add(new Message(MessageType.START, null));
			this.messageQueue.notifyAll();
		}
	}

	public void stopProducing() {
		synchronized (this.messageQueue) {
			this.messageQueue.add(new Message(MessageType.STOP, null));
			this.messageQueue.notifyAll();
		}
	}
	
	public void emptyKanban(int containerId) {
		synchronized (this.messageQueue) {
			// KANBANEMPTY carries the container id as its payload.
			this.messageQueue.add(new Message(MessageType.KANBANEMPTY, containerId));
			this.messageQueue.notifyAll();
		}
	}
	
	/**
	 * Waits until a message is queued or the client stops; interrupts are ignored and waiting
	 * resumes. Returns null once stopped, even if messages remain queued, and those are never
	 * sent.
	 */
	private Object getMessage() {
		Object msg = null;
		synchronized (this.messageQueue) {
			while (isRunning && this.messageQueue.size() == 0) {
				try {
					this.messageQueue.wait();
				} catch (InterruptedException e) {
				}
			}
			if(isRunning && this.messageQueue.size() > 0) {
				msg = this.messageQueue.remove(0);
			}
		}
		return msg;
	}
	
	
	/**
	 * The flag is cleared before notifying so a writer woken in getMessage sees it false, leaves
	 * its loop and closes the socket, which in turn ends the blocking read in run.
	 */
	public void stopClient() {
		this.isRunning = false;

		synchronized (this.messageQueue) {
			this.messageQueue.notifyAll();
		}
	}

	// *********************************ToSTRING************************************

	public String toString() {
		return this.getClass().getSimpleName() + "@"
				+ Integer.toHexString(this.hashCode());
	}

	/**
	 * Writer thread; shares isRunning, getMessage and socket with the enclosing Client.
	 */
	class ClientWriter implements Runnable {
		ObjectOutputStream out;

		/**
		 * Constructor
		 * 
		 * @param out
		 */
		public ClientWriter(ObjectOutputStream out) {
			this.out = out;
		}

		/**
		 * Writer runs until its destroyed
		 */
		@Override
		public void run() {
			if (out != null) {
				Object message;
				try {

					while (isRunning) {
						message = getMessage();
						if(message != null) {
							out.writeObject(message);
							// Flushing after each object sends it at once instead of when the
							// stream buffer fills.
							out.flush();
						}
					}
					// Closing after the loop is what releases the reader blocked in readObject.
					out.close();
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				listener.handleClientError("Could not initialize Writer on out-Port");
			}
		}

		public String toString() {
			return this.getClass().getSimpleName() + "@"
					+ Integer.toHexString(this.hashCode());
		}
	}

	/**
	 * ClientGUI.windowClosed checks this to decide whether stopClient is needed.
	 */
	public boolean isRunning() {
		return isRunning;
	}

}
