/*
 * Supplies the list of machines available to the simulation.
 */
package simulation;

import java.util.List;

public interface IMachine {

	public List<Machine> getMachineList();
}
