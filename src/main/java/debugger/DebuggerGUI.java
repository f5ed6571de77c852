package debugger;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import simulation.ErrorHandler;

public class DebuggerGUI extends JFrame implements ErrorHandler{
	private static final long serialVersionUID = 1L;

	private JTabbedPane mainPanel;
	private JTextArea errorText;
	private boolean hasError = false;
	/**
	 * Stays -1 until addErrorPanel runs. printError must not be called before then.
	 */
	int errorPos = -1;

	public DebuggerGUI(String name) {
		super(name);

		// Closing disposes only this window and leaves the JVM running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		this.mainPanel = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		this.getContentPane().add(this.mainPanel);
		
		this.setSize(1400, 800);
		// Shown before any tabs exist; tabs are added later by the Debugger.
		this.setVisible(true);
	}

	public void addComponent(String header, JComponent component){
		this.mainPanel.addTab(header, component);
	}

	public void addErrorPanel(){
		JPanel errorPanel = new JPanel();
		this.errorText = new JTextArea(30, 100);

		JScrollPane scrollPane = new JScrollPane(this.errorText);
		errorPanel.add(scrollPane);

		this.mainPanel.addTab("Error", errorPanel);
		// The Error tab is the last tab at this point. For example, after four panels it sits at
		// index 4.
		this.errorPos = this.mainPanel.getTabCount() - 1;
	}

	/**
	 * This Method will show an error in the debugger GUI.
	 * On the first error the tab of the error panel
	 * is coloured in red.
	 * @param msg the error message
	 */
	public void printError(String msg){
		// The tab is coloured only on the first error; later errors just append text.
		if (!this.hasError){
			this.hasError = true;
			this.mainPanel.setBackgroundAt(this.errorPos, Color.RED);
		}

		this.errorText.append(msg + "\n");
	}
}
