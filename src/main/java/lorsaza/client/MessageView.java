/*
 * Scrollable log panel in which addMessage appends each message as its own line to a text area
 * inside a scroll pane.
 */
package lorsaza.client;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

class MessageView extends JPanel
{
	private static final long	serialVersionUID	= 1L;
	
	private final int W, H;
	
	private JTextArea messageComponent;
	private JScrollPane scrollPane;
	
	public MessageView(final int width, final int height)
	{
		W = width;
		H = height;
		
		// A one-pixel black line along the top edge only sets the log apart from whatever is
		// placed above it.
		this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK));
		
		setPreferredSize(new Dimension(W, H));
		
		// Its caret is switched to ALWAYS_UPDATE below, so the view follows every append to the
		// end, even when append is called off the event dispatch thread.
		this.messageComponent = new JTextArea();
		
		((DefaultCaret)this.messageComponent.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		
		this.scrollPane = new JScrollPane(this.messageComponent);
		this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// The scroll area is 80 px smaller than the panel in each direction, e.g. 400x300 gives
		// 320x220, which leaves a margin inside the panel's FlowLayout.
		this.scrollPane.setPreferredSize(new Dimension(this.W - 80, this.H - 80));
		
		this.add(scrollPane);
	}
	
	public void addMessage(final String msg)
	{
		this.messageComponent.append(msg+"\n");
	}
}
