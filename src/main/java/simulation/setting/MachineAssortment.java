package simulation.setting;

import java.io.Serializable;
import java.util.List;

import simulation.IMachine;
import simulation.Machine;

/**
 * The machine Assortment list, which inherits the IMachine interface.
 *
 */
public class MachineAssortment implements Serializable, IMachine {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until setMachineList is called.
     */
    private List<Machine> machineList;

    /**
     * The machine assortment of the plant
     *
     * @param machineList the machine list of the plant
     */
    public void setMachineList(List<Machine> machineList) {
        // Keeps the caller's list by reference, so later changes to it show here.
        this.machineList = machineList;
    }

    @Override
    public List<Machine> getMachineList() {
        return machineList;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
