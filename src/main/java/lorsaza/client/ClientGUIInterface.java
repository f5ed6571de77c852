/*
 * Requests the client views send to the controller: messages to show, connecting, machine
 * selection and production and kanban commands.
 */
package lorsaza.client;

public interface ClientGUIInterface {

	public void handleGUIMessage(String msg);

	public void handleGUIError(String msg);

	/**
	 * The port arrives as text; the implementation parses and range-checks it.
	 */
	public void connect(String ipAdress, String portValue);
	
	public void chooseMachine(int machineId);
	
	public void startProducing();
	
	public void stopProducing();
	
	public void emptyKanban(int containerId);
}
