/*
 * Serves one client socket with two threads that share an outgoing queue. run opens object streams
 * whose input accepts only classes isPermittedClass allows, then starts a ServerWriter thread. It
 * queues the machine list and reads client Messages in a loop, forwarding machine selection, empty
 * kanbans and production start or stop to the Server. The send and simulation methods, called from
 * other threads, append to messageQueue under this worker's monitor and call notifyAll. The writer
 * takes messages through getMessage and writes them in order. Clearing isRunning lets the writer
 * drain the queue, then close the stream and socket, which also ends the reader.
 */
package lorsaza.server;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

import lorsaza.Message;
import lorsaza.MessageType;
import lorsaza.ProductionOrder;

import simulation.ChildItem;
import simulation.Machine;
import simulation.Product;
import simulation.ProductType;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;

public class ServerWorker implements Runnable
{
	private Socket socket;

	/**
	 * Created in run with the class filter and closed by run when reading ends.
	 */
	private ObjectInputStream in;

	/**
	 * Read by the reader, the writer and getMessage; volatile so a change made by stopWorker on
	 * another thread is seen by both loops.
	 */
	private volatile boolean isRunning;

	private Server server;

	/**
	 * Null until the client sends MACHINESELECT; START and STOP are ignored before then.
	 */
	protected Machine machine;

	/**
	 * Outgoing messages, guarded by this worker's monitor; the send methods append and call
	 * notifyAll, and ServerWriter removes them from the front.
	 */
	private List<Message> messageQueue = new LinkedList<>();

	public ServerWorker(Socket socket, Server server) throws IOException
	{
		this.server = server;
		this.socket = socket;
	}

	@Override
	public void run()
	{
		this.isRunning = true;
		ObjectOutputStream out = null;

		try
		{
			// The ObjectInputStream constructor blocks until the client's stream header arrives.
			// resolveClass rejects a name that isPermittedClass refuses before the class is
			// loaded, so the read throws InvalidClassException, which ends the loop through the
			// IOException handler.
			this.in = new ObjectInputStream(this.socket.getInputStream())
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					if (!isPermittedClass(desc.getName()))
					{
						throw new InvalidClassException(desc.getName(), "Class not permitted in messages");
					}
					return super.resolveClass(desc);
				}
			};
			out = new ObjectOutputStream(this.socket.getOutputStream());
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		if (this.in != null)
		{
			System.out.println("ServerWorker " + this.toString() + " started");

			new Thread(new ServerWriter(out)).start();

			try
			{
				Message received = null;

				// Queued before any read, so the machine list is the first message the writer
				// sends.
				this.sendMachineList();

				// The loop ends when isRunning is cleared, when the client sends a null object, or
				// through an exception such as EOFException when the client closes its side.
				while (this.isRunning && (received = (Message) this.in.readObject()) != null)
				{
					switch (received.type)
					{
						case MACHINESELECT:
							try
							{
								// The payload must be an Integer; any other type throws
								// ClassCastException, which is caught and logged, and machine
								// stays unchanged.
								this.machine = this.server.setMachine((int) received.message, this);
							} catch (Exception ex)
							{
								System.out.println("Client must send machine id.");
								ex.printStackTrace();
							}
							break;

						case KANBANEMPTY:
							this.server.kanbanEmpty((int) received.message);
							break;

						case START:
							// Before a machine is chosen there is nothing to start or stop.
							if (this.machine != null)
								this.server.startProduction(this.machine.id);
							break;

						case STOP:
							if (this.machine != null)
								this.server.stopProduction(this.machine.id);
							break;

						default:
							this.server.printError("Wrong state received at server worker for machine " + this.machine);
					}
				}

				System.out.println("LAST-RECEIVED: " + received + ".");
				System.out.println("Socket: " + this.socket.isClosed());
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				// After a stop the writer closes the socket, which makes the blocked read throw;
				// the error is printed only when the failure did not follow a stop.
				if (this.isRunning)
				{
					System.out.println("SERVER-ERROR: " + e.toString());
				}
			}

			// Still running here means the read side ended on its own, so the worker wakes the
			// writer to finish and reports itself to the server.
			if (this.isRunning)
			{
				this.isRunning = false;
				this.stopWorker(false);
				server.workerBreakDown(this);
				System.out.println("Worker breaked down.");
			}

			try
			{
				this.in.close();
				System.out.println(this + " : INPUT-Stream closed.");
			} catch (IOException e)
			{
				System.out.println(this + "-ERROR: " + e.toString());
			}
		} else
		{
			this.isRunning = false;
			System.out.println("Could not initialize Reading/Writing stream.");
			try
			{
				this.socket.close();
			} catch (IOException e)
			{
				System.out.println(this + "-ERROR: " + e.toString());
			}
		}

		System.out.println("ServerWorker " + this.toString() + " shut down.");
	}

	/**
	 * Decides from a serialized class name whether the filtered stream may load it.
	 */
	private static boolean isPermittedClass(String name)
	{
		int dims = 0;
		while (dims < name.length() && name.charAt(dims) == '[')
		{
			dims++;
		}
		if (dims > 0)
		{
			// Primitive arrays such as "[I" or "[[B" are allowed. Object arrays such as
			// "[Llorsaza.Message;" lose the brackets, the 'L' and the trailing ';', leaving
			// "lorsaza.Message" for the checks below.
			if (dims >= name.length() || name.charAt(dims) != 'L')
			{
				return true;
			}
			name = name.substring(dims + 1, name.length() - 1);
		}
		// Checked first because these packages also start with "java.lang.".
		if (name.startsWith("java.lang.reflect.") || name.startsWith("java.lang.invoke."))
		{
			return false;
		}
		return name.startsWith("lorsaza.") || name.startsWith("simulation.") || name.startsWith("java.lang.")
				|| name.startsWith("java.util.");
	}

	/**
	 * Blocks while running with an empty queue and returns null once stopped with nothing left;
	 * interrupts are ignored and the condition is checked again.
	 */
	private synchronized Object getMessage()
	{
		Object msg = null;

		while (this.isRunning && this.messageQueue.size() == 0)
		{
			try
			{
				this.wait();
			} catch (InterruptedException e)
			{
			}
		}

		if (this.messageQueue.size() > 0)
		{
			msg = this.messageQueue.remove(0);
		}

		return msg;
	}

	/**
	 * Only clears the flag and wakes the writer; the writer still sends everything queued, then
	 * closes the stream and socket.
	 */
	public synchronized void stopWorker(boolean clientIsRunning)
	{
		System.out.println(this + " stopWorker called.");
		this.isRunning = false;
		this.notifyAll();
	}

	public synchronized void simulationStarted()
	{
		this.messageQueue.add(new Message(MessageType.START, null));
		this.notifyAll();
	}

	public synchronized void simulationPaused()
	{
		this.messageQueue.add(new Message(MessageType.PAUSE, null));
		this.notifyAll();
	}

	public synchronized void simulationStopped()
	{
		this.messageQueue.add(new Message(MessageType.STOP, null));
		this.notifyAll();
	}

	public synchronized void simulationRestarted()
	{
		this.messageQueue.add(new Message(MessageType.RESTARTED, null));
		this.notifyAll();
	}

	public synchronized void sendMachineList()
	{
		this.messageQueue.add(new Message(MessageType.MACHINELIST, this.server.machineList));
		this.notifyAll();
	}

	public synchronized void sendMachineCheck(boolean check, Machine machine)
	{
		this.messageQueue.add(new Message(MessageType.MACHINECHECK, check, machine));
		this.notifyAll();
	}

	public void sendImageList()
	{
		synchronized (this)
		{
			List<Product> productList = this.server.productList;
			int productCount = productList.size();
			// Both arrays follow productList by index, and raw material entries stay null.
			// Example: products [raw, A] give imageList {null, image of A}.
			byte[][] imageList = new byte[productCount][];
			byte[][] rawImageList = new byte[productCount][];

			for (int i = 0; i < productCount; ++i)
			{
				Product product = productList.get(i);

				if (product.type != ProductType.Rawmaterial)
				{
					imageList[i] = this.server.getImage(product);
					rawImageList[i] = this.server.getRawImage(product);
				}
			}

			this.messageQueue
					.add(new Message(MessageType.IMAGELIST, imageList, rawImageList));
			this.notifyAll();
		}
	}

	public synchronized void sendNewOrder(ProductionOrder order)
	{
		this.messageQueue.add(new Message(MessageType.ORDER, order));
		this.notifyAll();
	}

	public synchronized void sendRestartOrder(ProductionOrder order)
	{
		this.messageQueue.add(new Message(MessageType.RESTARTORDER, order));
		this.notifyAll();
	}

	public synchronized void sendContainerChain(ContainerChain chain)
	{
		this.messageQueue.add(new Message(MessageType.KANBANCONTAINER, chain));
		this.notifyAll();
	}

	public synchronized void sendKanbanReady()
	{
		this.messageQueue.add(new Message(MessageType.KANBANREADY, null));
		this.notifyAll();
	}

	public synchronized void sendKanbanChanged(int containerId, Product product, int amount)
	{
		// The Container carries the id, product and amount to the client.
		this.messageQueue.add(new Message(MessageType.KANBANCHANGED, new Container(containerId, product, amount, -1, -1)));
		this.notifyAll();
	}

	public synchronized void sendTakeProduct(ChildItem product)
	{
		this.messageQueue.add(new Message(MessageType.TAKEPRODUCT, product));
		this.notifyAll();
	}

	@Override
	public String toString()
	{
		return this.getClass()
				.getSimpleName() + "@" + Integer.toHexString(this.hashCode()) + " " + this.machine;
	}

	class ServerWriter implements Runnable
	{
		private ObjectOutputStream out;

		public ServerWriter(ObjectOutputStream out)
		{
			this.out = out;
		}

		@Override
		public void run()
		{
			System.out.println("ServerWriter " + this.toString() + " started");

			if (this.out != null)
			{
				try
				{
					// Keeps going after a stop until the queue is empty, so messages queued before
					// stopWorker still go out.
					while (isRunning || !messageQueue.isEmpty())
					{
						Object message = getMessage();
						if (message != null)
						{
							this.out.writeObject(message);
							this.out.flush();
							// reset clears the stream's record of objects already written, so
							// objects changed since the last write, such as the machine list, are
							// sent in full instead of as back references.
							this.out.reset();
						}
					}
					this.out.close();
				} catch (IOException ex)
				{
					ex.printStackTrace();
				}
				try
				{
					// Closing the socket also makes the reader's blocked readObject fail, which
					// ends run.
					socket.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				System.out.println("ServerWriter " + this.toString() + " shut down.");
			} else
			{
				System.out.println("ServerWriter: Could not initialize out-Port");
			}
		}

		@Override
		public String toString()
		{
			return this.getClass()
					.getSimpleName() + "@" + Integer.toHexString(this.hashCode());
		}
	}
}
