/*
 * Builds a scrollable column of buttons, one per manual machine in the array passed to
 * setMachineList. Each enabled button carries its array index as action command, and a click sends
 * that index to ClientGUIInterface.chooseMachine. The array is kept so that actionPerformed can
 * look up the clicked entry.
 */
package lorsaza.client;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import simulation.Machine;

public class SelectionView extends JPanel implements ActionListener
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Kept from the last setMachineList call; button commands index into this array.
	 */
	private Machine[] machineList;
	
	private final int W, H;
	
	private ClientGUIInterface	mainView;
	
	private JPanel				mainPanel;
	
	private JScrollPane	scrollPane;
	
	public SelectionView(ClientGUIInterface mainView, final int width, final int height)
	{
		this.W = width;
		this.H = height;
		
		this.mainView = mainView;
		
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(new BoxLayout(this.mainPanel, BoxLayout.PAGE_AXIS));
		this.scrollPane = new JScrollPane(this.mainPanel);
		this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.scrollPane.setPreferredSize(new Dimension(W, H));
		
		add(this.scrollPane);
	}
	
	public void setMachineList(Machine[] machineList)
	{
		this.machineList = machineList;
		// Clearing the old buttons makes repeated calls rebuild the list instead of appending to
		// it.
		this.mainPanel.removeAll();
		
		for(int i = 0; i < machineList.length; i++)
		{
			Machine machine = machineList[i];
			
			// Non-manual machines get no button, but the indices still count them: for [automatic,
			// manualA, manualB] the two buttons carry "1" and "2".
			if(machine.isManual())
			{
				JButton button = new JButton(machine.getName());
				button.setAlignmentX(JButton.CENTER_ALIGNMENT);
				
				// A machine with hasPersonal set is listed but disabled, and it gets no listener,
				// so it cannot be chosen.
				if(machine.hasPersonal){
					button.setEnabled(false);
				}else{				
					button.setActionCommand(i+"");
					button.addActionListener(this);
				}
				this.mainPanel.add(button);
				this.mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
			}
		}
		
		// After removeAll, validate and repaint make the rebuilt contents show up.
		this.scrollPane.validate();
		this.scrollPane.repaint();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			int id = Integer.parseInt(e.getActionCommand());
			
			final Machine machine = this.machineList[id];
			
			if(machine != null)
			{
				// Passes the array index, not any id stored in the machine.
				this.mainView.chooseMachine(id);
			}
			else
			{
				this.mainView.handleGUIError("Chosen machine does not exist.");
			}
		}
		catch(NumberFormatException e1)
		{
			// Reached only when the command is not an integer.
			this.mainView.handleGUIError("Machine "+e.getActionCommand()+" does not exist!");
		}
	}
}
