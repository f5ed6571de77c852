/*
 * Shows a small form with address and port fields, prefilled from the constructor arguments, and a
 * connect button. Pressing the button hands both field texts to the ClientGUIInterface given at
 * construction. The panel keeps no connection state of its own.
 */
package lorsaza.client;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

class ConnectionView extends JPanel implements ActionListener
{
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Used only for the preferred size. All component positions below are fixed pixel offsets and
	 * do not scale with these values.
	 */
	private final int W, H;
	
	private ClientGUIInterface	mainView;
	
	private JTextField tf_ipAdress, tf_port;
	
	public ConnectionView(String default_ipAdress, final String default_port,
			ClientGUIInterface mainView, final int width, final int height)
	{
		W = width;
		H = height;
		
		setPreferredSize(new Dimension(W, H));
		
		this.mainView = mainView;
		
		SpringLayout layout = new SpringLayout();
		setLayout(layout);
		
		JLabel label_ipAdress = new JLabel("IP-Adresse: ");
		// SpringLayout places each component by edge offsets: the address label sits 50 px from
		// the left and top edges, and the other widgets are anchored to it or to the panel.
		layout.putConstraint(SpringLayout.WEST, label_ipAdress, 50, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, label_ipAdress, 50, SpringLayout.NORTH, this);
		this.add(label_ipAdress);
		
		this.tf_ipAdress = new JTextField(default_ipAdress, 10);
		layout.putConstraint(SpringLayout.WEST, this.tf_ipAdress, 160, SpringLayout.WEST, this);
		// Tying the bottom edges of field and label keeps each field level with its label. The
		// field starts at x=160, which leaves room for the label text.
		layout.putConstraint(SpringLayout.SOUTH, this.tf_ipAdress, 0, SpringLayout.SOUTH,
				label_ipAdress);
		this.add(this.tf_ipAdress);
		
		JLabel label_port = new JLabel("Port: ");
		layout.putConstraint(SpringLayout.WEST, label_port, 0, SpringLayout.WEST, label_ipAdress);
		layout.putConstraint(SpringLayout.NORTH, label_port, 10, SpringLayout.SOUTH, label_ipAdress);
		this.add(label_port);
		
		this.tf_port = new JTextField(default_port, 10);
		layout.putConstraint(SpringLayout.WEST, this.tf_port, 0, SpringLayout.WEST, this.tf_ipAdress);
		layout.putConstraint(SpringLayout.SOUTH, this.tf_port, 0, SpringLayout.SOUTH, label_port);
		this.add(this.tf_port);
		
		JButton button = new JButton("Verbinden");
		layout.putConstraint(SpringLayout.WEST, button, 120, SpringLayout.WEST, this);
		// The button is placed 20 px below the port field, so moving the fields moves the button
		// too.
		layout.putConstraint(SpringLayout.NORTH, button, 20, SpringLayout.SOUTH, this.tf_port);
		button.setActionCommand("connect");
		button.addActionListener(this);
		this.add(button);
	}

	@Override
	public void actionPerformed(ActionEvent e)
    {
		if("connect".equals(e.getActionCommand()))
		{
			// Both values go out as raw strings; no checking of the address and no conversion of
			// the port to a number happens here.
			this.mainView.connect(this.tf_ipAdress.getText(), this.tf_port.getText());
		}
	}
}
