/*
 * Displays kanban container chains, one row per product: a product label followed by one button
 * per container showing its amount. A button is enabled when its container is empty and is the
 * container the chain is at. Clicking it asks ClientGUIInterface to empty that kanban, then
 * advances the chain and enables the next container if that one is empty too. kanbanChanged
 * applies amount updates from outside, and reset clears the view before chains are added anew. Two
 * maps link container ids to their buttons and product ids to their chains.
 */
package lorsaza.client;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;

public class StorageView extends JPanel implements ActionListener
{
	private static final long	serialVersionUID	= 1L;
	
	private final int W, H;
	
	private ClientGUIInterface	mainView;
	
	private Map<Integer, VisualizeContainer> buttonMap;	// (container.id, (container,button))
	private Map<Integer, ContainerChain> chainMap;		// (product.id, chain)
	
	private JPanel				mainPanel;
	
	private JScrollPane	scrollPane;
	
	public StorageView(ClientGUIInterface mainView, final int width, final int height)
	{
		this.W = width;
		this.H = height;
		
		this.mainView = mainView;
		
		this.buttonMap = new LinkedHashMap<Integer, VisualizeContainer>();
		this.chainMap = new LinkedHashMap<Integer, ContainerChain>();
		
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(new BoxLayout(this.mainPanel, BoxLayout.PAGE_AXIS));
		this.scrollPane = new JScrollPane(this.mainPanel);
		this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.scrollPane.setPreferredSize(new Dimension(W, H));
		
		this.add(this.scrollPane);
	}
	
	public void addContainerChain(final ContainerChain chain)
	{
		JPanel panel = new JPanel();
		
		panel.add(new JLabel(chain.product.name));
		this.chainMap.put(chain.product.id, chain);
		
		// Walks the chain size times, reading current() and then advancing with next(), so the
		// loop moves the chain's own position. Only the first container read may start enabled,
		// and only when its amount is 0.
		for(int i = 0; i < chain.size; i++)
		{
			Container container = chain.current();
			
			JButton button = new JButton(container.amount+"");
			button.setActionCommand(container.id+"");
			button.addActionListener(this);
			
			if(i == 0 && container.amount == 0)
			{
				button.setEnabled(true);
			}
			else
			{
				button.setEnabled(false);
			}
			
			panel.add(button);
			// A duplicate container id overwrites the earlier entry, so later updates reach only
			// the last button added with that id.
			this.buttonMap.put(container.id, new VisualizeContainer(container, button));
			chain.next();
		}
		
		this.mainPanel.add(panel);
		this.mainPanel.validate();
	}
	
	/**
	 * Replaces both maps rather than clearing them, and removes every row. Chains have to be added
	 * again after this.
	 */
	public void reset()
	{
		this.buttonMap = new LinkedHashMap<Integer, VisualizeContainer>();
		this.chainMap = new LinkedHashMap<Integer, ContainerChain>();
		
		this.mainPanel.removeAll();
		this.mainPanel.validate();
	}
	
	public void kanbanChanged(Container container)
	{
		VisualizeContainer visualize = this.buttonMap.get(container.id);
		ContainerChain chain = this.chainMap.get(container.product.id);
		
		// An update for a container id or product that was never added is reported to mainView,
		// and no button changes.
		if(visualize != null && chain != null)
		{
			visualize.button.setText(container.amount+"");
			// The stored container is the object read from the chain in addContainerChain, so
			// copying the amount keeps it current for the empty check in actionPerformed.
			visualize.container.amount = container.amount;
			
			if(container.id == chain.current().id)
			{	// Dieser Behälter ist derjenige, der entleert werden soll
				// Only the chain's current container changes its enabled state here; the other
				// buttons keep theirs.
				if(container.amount == 0)
				{
					visualize.button.setEnabled(true);
				}
				else
				{
					visualize.button.setEnabled(false);
				}
			}
		}
		else
		{
			this.mainView.handleGUIError("Kanban with id "+container.id+" or product "+container.product+" does not exists!");
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The command is the container id that addContainerChain set on the button.
		int containerId = Integer.valueOf(e.getActionCommand());
		
		this.mainView.emptyKanban(containerId);
		
		VisualizeContainer visualize = this.buttonMap.get(containerId);
		
		// The emptied container's button is disabled at once, before any update arrives through
		// kanbanChanged.
		visualize.button.setEnabled(false);
		
		ContainerChain chain = this.chainMap.get(visualize.container.product.id);
		
		// next() moves the chain on, and the container it returns becomes the one that may be
		// enabled.
		Container container = chain.next();
		
		visualize = this.buttonMap.get(container.id);
		
		if(visualize == null)
		{
			this.mainView.handleGUIError("Kanban with id " + container.id + " does not exists!");
		}
		else
		{
			// Uses the amount last stored by addContainerChain or kanbanChanged, so a next
			// container that is already empty becomes clickable straight away.
			if(visualize.container.amount == 0)
			{
				visualize.button.setEnabled(true);
			}
		}
	}
	
	/**
	 * Pairs a container with its button so that amount updates and enable changes can be applied
	 * to both together.
	 */
	private class VisualizeContainer
	{
		public JButton button;
		public Container container;
		
		public VisualizeContainer(Container container, JButton button)
		{
			this.button = button;
			this.container = container;
		}
	}
}
