/*
 * Shows storage and kanban events from the simulation in a tabbed Swing panel. Each stock or
 * free-material change goes to a line plot for its name, created on the first event for that name
 * and extended on later ones. Material added, reserved and removed events are appended as timed
 * lines to a text area for the name on the Output tab. That area exists only after the name's
 * first added event, so reserve or remove events for an unseen name go to the error handler
 * instead.
 */
package debugger;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import simulation.ErrorHandler;
import simulation.KanbanListener;
import simulation.StorageListener;

public class StoragePanel extends JTabbedPane implements StorageListener, KanbanListener
{

	private static final long serialVersionUID = 1L;
	private ErrorHandler error;
	/**
	 * Text areas on the Output tab, keyed by material name.
	 */
	private Map<String, JTextArea> storage;
	/**
	 * Kept apart from the free-material plots, so a name seen in both kinds of event gets one plot
	 * per tab.
	 */
	private Map<String, PresentationLinePlot> storagePlot;
	private Map<String, PresentationLinePlot> freeStoragePlot;
	private JPanel outputPanel;
	private JPanel materialGraphPanel;
	private JPanel freeMaterialGraphPanel;
	/**
	 * Null when built without kanban; kanbanChanged then ignores its events.
	 */
	private KanbanPanel kanbanPanel;
	
	public StoragePanel(boolean hasKanban)
	{
		// The default handler writes messages to standard error.
		this(hasKanban, new ErrorHandler()
		{
			@Override
			public void printError(String msg)
			{
				System.err.println(msg);
			}
		});
	}
	
	public StoragePanel(boolean hasKanban, ErrorHandler error)
	{
		// Tabs sit on top and scroll in one row instead of wrapping.
		super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		this.error = error;
		storage = new LinkedHashMap<String, JTextArea>();
		storagePlot = new LinkedHashMap<String, PresentationLinePlot>();
		freeStoragePlot = new LinkedHashMap<String, PresentationLinePlot>();
		// Keeps JPanel's default flow layout, so the material boxes sit side by side.
		outputPanel = new JPanel();

		JScrollPane scrollPane = new JScrollPane(outputPanel);
		addTab("Output", scrollPane);
		
		materialGraphPanel = new JPanel();
		materialGraphPanel.setLayout(new BoxLayout(materialGraphPanel, BoxLayout.PAGE_AXIS));

		scrollPane = new JScrollPane(materialGraphPanel);
		addTab("Material-Graph", scrollPane);
		
		freeMaterialGraphPanel = new JPanel();
		freeMaterialGraphPanel.setLayout(new BoxLayout(freeMaterialGraphPanel, BoxLayout.PAGE_AXIS));

		scrollPane = new JScrollPane(freeMaterialGraphPanel);
		addTab("Free-material-Graph", scrollPane);
		
		if(hasKanban)
		{
			kanbanPanel = new KanbanPanel();
			scrollPane = new JScrollPane(kanbanPanel);
			addTab("Kanban", scrollPane);
		}
	}


	@Override
	public void kanbanChanged(String product, String containers, int atMachine, double time)
	{
		if(kanbanPanel != null)
		{
			kanbanPanel.kanbanChanged(product, containers, atMachine, time);
			// validate lays out the kanban tab again after the update.
			kanbanPanel.validate();
		}
	}


	@Override
	public void stockForFreeMaterialChanged(String name, int amount, double time)
	{
		PresentationLinePlot plot = freeStoragePlot.get(name);
		if(plot == null)
		{
			// The first event for a name seeds the plot with its amount and time; later events
			// only add points.
			plot = new PresentationLinePlot(name, "amount", name, amount, time, 1000, 400);
			freeStoragePlot.put(name, plot);
			freeMaterialGraphPanel.add(plot);
		}
		else
		{
			plot.addAmount(amount, time);
		}
		// validate lays out the tab again so that a plot added on this call shows up.
		freeMaterialGraphPanel.validate();
		
	}


	@Override
	public void stockChanged(String name, int amount, double time)		
	{
		PresentationLinePlot plot = storagePlot.get(name);
		if(plot == null)
		{
			plot = new PresentationLinePlot(name, "amount", name, amount, time, 1000, 400);
			storagePlot.put(name, plot);
			materialGraphPanel.add(plot);
		}
		else
		{
			plot.addAmount(amount, time);
		}
		materialGraphPanel.validate();
	}


	@Override
	public void materialAdded(String name, int amount, double time)
	{
		JTextArea area = storage.get(name);
		if(area == null)
		{
			area = addNewStorageProduct(name);		
			area.append(time + ": " + amount + " added");
		}
		else
		{
			area.append("\n" + time + ": " + amount + " added");
		}
		outputPanel.validate();
	}


	@Override
	public void materialReserved(String name, int amount, int orderId, double time)
	{
		JTextArea area = storage.get(name);
		if(area != null)
		{
			area.append("\n" + time + ": " + amount + " reserved by order: " + orderId);
		}
		else
		{
			// Reserving needs an area created by an earlier added event; without one, nothing is
			// shown and the error handler gets the message.
			error.printError("material " + name + " with amount " + amount + " for order " + orderId + " has been reserved but it does not exists!");
		}
		outputPanel.validate();
	}


	@Override
	public void materialRemoved(String name, int amount, int orderId, double time)
	{
		JTextArea area = storage.get(name);
		if(area != null)
		{
			area.append("\n" + time + ": " + amount + " removed by order: " + orderId);
		}
		else
		{
			error.printError("material " + name + " with amount " + amount + " for order " + orderId + " has been removed but it does not exists!");
		}
		outputPanel.validate();
		
	}
	
	/**
	 * Builds a labelled box with a text area of 15 rows and 30 columns, registers the area under
	 * the product name and adds the box to the Output tab.
	 */
	private JTextArea addNewStorageProduct(String product)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(new JLabel(product));
		JTextArea text = new JTextArea(15, 30);
		storage.put(product, text);
		JScrollPane scrollPane = new JScrollPane(text); 
		panel.add(scrollPane);
		outputPanel.add(panel);

		return text;
	}

}
