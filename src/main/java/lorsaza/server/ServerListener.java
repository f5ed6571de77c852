/*
 * Events that a Server delivers to listeners added through addListener: start and stop, machine
 * staffing, production start and stop, kanban refill, and status or error text.
 */
package lorsaza.server;

public interface ServerListener
{
	public void serverStarted();

	public void serverStopped();

	public void hasPersonal(int machineId);

	public void missingPersonal(int machineId);

	public void startWorking(int machineId);

	public void stopWorking(int machineId);

	public void refillKanban(int containerId);

	public void handleServerMessage(String msg);

	public void handleServerError(String msg);
}
