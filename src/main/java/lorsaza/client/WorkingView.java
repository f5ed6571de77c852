/*
 * Work screen for one machine. It shows the machine name, a raw-material image and a
 * finished-product image joined by an arrow, the current order's product and amount, and start and
 * stop buttons. setImageList supplies per-product images, scales them once and indexes them by
 * product id; newOrder and restartOrder fill in the order and pick the matching images. The
 * buttons call startProducing and stopProducing on ClientGUIInterface and switch their own enabled
 * state, so the screen follows whether an order is running.
 */
package lorsaza.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lorsaza.ProductionOrder;

import simulation.Product;

class WorkingView extends JPanel implements ActionListener
{
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Indexed by product id. Entries may be null for products that have no image.
	 */
	private ImageIcon[] productImageList;
	private ImageIcon[] rawImageList;
	
	private final int W, H;
	
	private ClientGUIInterface mainView;
	
	private JLabel lbl_machine, lbl_rawImage, lbl_arrowImage, lbl_fgImage, lbl_product, lbl_amount;
	private JButton bt_start, bt_stop;
	
	public WorkingView(ClientGUIInterface mainView, final int width, final int height)
	{
		this.W = width;
		this.H = height;
		
		this.mainView = mainView;
		
		setPreferredSize(new Dimension(W, H));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel panel = new JPanel();
		
		// Machine
        this.lbl_machine = new JLabel();
        this.lbl_machine.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        this.lbl_machine.setFont(new Font("Dialog", Font.BOLD, 20));
		panel.add(this.lbl_machine);
		this.add(panel);
		
		JPanel imagePanel = new JPanel();
		
		// Images
		this.lbl_rawImage = new JLabel();
		imagePanel.add(this.lbl_rawImage);
		
        // Loaded from the classpath. If the file is missing, createImageIcon returns null and the
        // label shows no icon.
        this.lbl_arrowImage = new JLabel(createImageIcon("/recources/arrow.png",""));
        imagePanel.add(this.lbl_arrowImage);
		
		this.lbl_fgImage = new JLabel();
		imagePanel.add(this.lbl_fgImage);
		
		this.add(imagePanel);
		
		// Order
		JPanel productPanel = new JPanel();
		
		productPanel.setLayout(new BoxLayout(productPanel, BoxLayout.Y_AXIS));
		
		panel = new JPanel();
		
		JLabel label = new JLabel("Product:");
		label.setFont(new Font("Dialog", Font.PLAIN, 20));
		panel.add(label);
		
		this.lbl_product = new JLabel();
		this.lbl_product.setFont(new Font("Dialog", Font.PLAIN, 20));
		panel.add(this.lbl_product);
		
		productPanel.add(panel);
		
		panel = new JPanel();
		
		label = new JLabel("Amount:");
		label.setFont(new Font("Dialog", Font.PLAIN, 20));
		panel.add(label);
		
		this.lbl_amount = new JLabel();
		this.lbl_amount.setFont(new Font("Dialog", Font.PLAIN, 20));
		panel.add(this.lbl_amount);
		
		productPanel.add(panel);
		
		this.add(productPanel);
		
		panel = new JPanel();
		
		this.bt_start = new JButton("Start");
		this.bt_start.setActionCommand("start");
		this.bt_start.addActionListener(this);
		// Both buttons stay disabled until newOrder or restartOrder enables one of them.
		this.bt_start.setEnabled(false);
		panel.add(this.bt_start);
		
		this.bt_stop = new JButton("Stop");
		this.bt_stop.setActionCommand("stop");
		this.bt_stop.addActionListener(this);
		this.bt_stop.setEnabled(false);
		panel.add(this.bt_stop);
		
		this.add(panel);
	}
	
	public void setImageList(ImageIcon[] productImage, ImageIcon[] rawImage)
	{
		if(productImage != null)
		{
			// A fresh array replaces any earlier list, and each image is scaled to 150x150 so both
			// sides of the arrow have the same size.
			this.productImageList = new ImageIcon[productImage.length];
			
			for(int i = 0; i < productImage.length; i++)
			{
				ImageIcon image = productImage[i];
				
				if(image != null)
				{
					// scale it to the size we want.
					this.productImageList[i] = new ImageIcon(image.getImage().getScaledInstance(150, 150, Image.SCALE_SMOOTH));
				}
				else
				{
					// Null slots are kept so that later indices still match product ids.
					this.productImageList[i] = null;
				}
			}
		}
		else
		{
			// If either list is null, the arrow is hidden; nothing in this class makes it visible
			// again.
			this.lbl_arrowImage.setVisible(false);
		}
		
		if(rawImage != null)
		{
			this.rawImageList = new ImageIcon[rawImage.length];
			for(int i = 0; i < rawImage.length; i++)
			{
				ImageIcon image = rawImage[i];
				
				if(image != null)
				{
					// scale it to the size we want.
					this.rawImageList[i] = new ImageIcon(image.getImage().getScaledInstance(150, 150, Image.SCALE_SMOOTH));
				}
				else
				{
					this.rawImageList[i] = null;
				}
			}
		}
		else
		{
			this.lbl_arrowImage.setVisible(false);
		}
	}
	
	public void newOrder(final ProductionOrder order)
	{
		this.lbl_product.setText(order.product.name);
		this.lbl_amount.setText(order.amount+"");
		
		// A new order can only be started: start is enabled and stop is disabled.
		this.bt_start.setEnabled(true);
		this.bt_stop.setEnabled(false);
		
		setImage(order.product);
	}
	
	public void restartOrder(final ProductionOrder order)
	{
		this.lbl_product.setText(order.product.name);
		this.lbl_amount.setText(order.amount+"");
		
		// Restores the button pair from isProducing; a running order, for example, shows stop
		// enabled and start disabled.
		if(order.isProducing)
		{
			this.bt_start.setEnabled(false);
			this.bt_stop.setEnabled(true);
		}
		else
		{
			this.bt_start.setEnabled(true);
			this.bt_stop.setEnabled(false);
		}
		
		setImage(order.product);
	}
	
	public void setMachineName(String machineName)
	{
		this.lbl_machine.setText(machineName);
	}
	
	protected ImageIcon createImageIcon(String path, String description) {
		// A path that starts with / is resolved from the classpath root rather than from this
		// class's package.
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	private void setImage(final Product product)
	{
		// Nothing changes when no product list is set, and the raw image is only updated inside
		// this branch.
		if(this.productImageList != null)
		{
			// A product id beyond the list, e.g. id 5 with 3 images, clears the icon instead of
			// indexing out of range.
			if(product.id < this.productImageList.length)
			{
				ImageIcon icon = this.productImageList[product.id];
				
				if(icon != null)
				{
					this.lbl_fgImage.setIcon(icon);
				}
				else
				{
					this.lbl_fgImage.setIcon(null);
				}
			}
			else
			{
				this.lbl_fgImage.setIcon(null);
			}
		
			if(this.rawImageList != null)
			{
				if(product.id < this.rawImageList.length)
				{
					ImageIcon icon = this.rawImageList[product.id];
					
					if(icon != null)
					{
						this.lbl_rawImage.setIcon(icon);
					}
					else
					{
						this.lbl_rawImage.setIcon(null);
					}
				}
				else
				{
					this.lbl_rawImage.setIcon(null);
				}
			}
			else
			{
				this.lbl_rawImage.setIcon(null);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		switch(e.getActionCommand())
		{
		case "stop":
			// After stop both buttons are disabled; only a later newOrder or restartOrder enables
			// start again.
			this.mainView.stopProducing();
			this.bt_start.setEnabled(false);
			this.bt_stop.setEnabled(false);
			break;
			
		case "start":
			this.mainView.startProducing();
			this.bt_start.setEnabled(false);
			this.bt_stop.setEnabled(true);
			break;
			
		default:
			// Commands other than start and stop are only logged.
			System.err.println("Action Command "+e.getActionCommand()+" not implemented");
			break;
		}
	}
}
