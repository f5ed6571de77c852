/*
 * Entry point that runs a simulation and hands back a ServerListener for it.
 */
package lorsaza;

import lorsaza.server.ServerListener;

public interface SimulationInterface {

	public ServerListener runSimulation();
	
}
