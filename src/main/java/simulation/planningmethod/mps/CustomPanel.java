/*
 * Builds a panel with a header strip at the top and a single-column grid inside a scroll pane
 * below it. Components added to the grid stack vertically and scroll when they do not fit.
 */
package simulation.planningmethod.mps;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class CustomPanel extends JPanel implements Serializable
{

	private static final long serialVersionUID = 1L;
	JPanel top;
	JPanel center;

	public CustomPanel()
	{
		super();
		setLayout(new BorderLayout());
		
		top = new JPanel();
		add(top, BorderLayout.NORTH);
		
		center = new JPanel();
		// Zero rows with one column lets the grid take any number of stacked components.
		center.setLayout(new GridLayout(0, 1));
		JScrollPane scrollPane = new JScrollPane(center, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		add(scrollPane, BorderLayout.CENTER);
	}
	
}
