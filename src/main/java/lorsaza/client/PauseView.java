/*
 * Waiting screen that shows a machine name in large bold text above a status message, stacked
 * vertically and centered. Callers change both texts through the two setters.
 */
package lorsaza.client;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PauseView extends JPanel
{
	private static final long	serialVersionUID	= 1L;
	
	private final int W, H;
	
	private JLabel lbl_machine;
	private JLabel lbl_message;
	
	public PauseView(final int width, final int height)
	{
		W = width;
		H = height;
		
		setPreferredSize(new Dimension(W, H));
		
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		// Fixed gaps: 10 px above the name and 50 px between name and message. Rigid areas keep
		// these gaps when the panel is resized.
		this.add(Box.createRigidArea(new Dimension(0, 10)));
		
		this.lbl_machine = new JLabel("Test");
		this.lbl_machine.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		this.lbl_machine.setFont(new Font("Dialog", Font.BOLD, 20));
		this.add(this.lbl_machine);
		
		this.add(Box.createRigidArea(new Dimension(0, 50)));
		
		// Initial status text shown until setMessage replaces it.
		this.lbl_message = new JLabel("Simulation ist noch nicht gestartet.");
		this.lbl_message.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		this.add(this.lbl_message);
	}
	
	public void setMachineName(String machineName)
	{
		this.lbl_machine.setText(machineName);
	}
	
	public void setMessage(final String msg)
	{
		this.lbl_message.setText(msg);
	}
}
