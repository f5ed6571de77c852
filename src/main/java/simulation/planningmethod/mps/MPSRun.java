/*
 * Holds one master production schedule run and can optionally show it in a window. Groups are
 * registered first with addGroupdedItem, which allocates a production program array per group and
 * a four-row matrix per subitem. After that the setters fill the production program, customer
 * order, inventory and master plan rows. All arrays live in maps keyed by group or subitem name.
 * The getters return the stored arrays themselves, and visualize hands the whole run to
 * VisualizeMPSFrame, which reads these maps directly.
 */
package simulation.planningmethod.mps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MPSRun implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * periods is the number of fine periods, for example 3 program periods with 4 subperiods each
	 * gives 12.
	 */
	int ppperiods, subperiods, periods;
	List<String> groupList;
	/**
	 * Keyed by group name; each array has ppperiods entries. The linked map keeps groups in
	 * registration order.
	 */
	Map<String, int[]> ppList;
	Map<String, List<String>> subitemList;
	/**
	 * Keyed by subitem name; each value is ROWS arrays of length periods, indexed by PP, CO, INV
	 * and MP.
	 */
	Map<String, int[][]> mpsList;
	Map<String, Integer> startinventoryList;
	int mpsrun;
	Date date;
	private final int ROWS = 4;
	private final int PP = 0;
	private final int CO = 1;
	private final int INV = 2;
	private final int MP = 3;
	private boolean visualize;
	private VisualizeMPSFrame frame;

	/**
	 * When visualize is true the frame is created and shown here, so a window opens as soon as the
	 * run is constructed.
	 */
	public MPSRun(int ppperiods, int subperiods, boolean visualize, boolean showAll)
	{
		super();
		this.visualize = visualize;
		this.ppperiods = ppperiods;
		this.subperiods = subperiods;
		this.periods = subperiods * ppperiods;
		groupList = new ArrayList<String>();
		ppList = new LinkedHashMap<String, int[]>();
		subitemList = new LinkedHashMap<String, List<String>>();
		mpsList = new LinkedHashMap<String, int[][]>();
		startinventoryList = new LinkedHashMap<String, Integer>();
		if (visualize) frame = new VisualizeMPSFrame(periods, showAll);
	}

	/**
	 * A subitem name that is already registered under another group gets its matrix and start
	 * inventory replaced with fresh zeros. The frame tab is added only when visualization is on.
	 */
	public void addGroupdedItem(String group, List<String> subitems)
	{
		groupList.add(group);
		subitemList.put(group, subitems);
		ppList.put(group, new int[ppperiods]);
		int countsubitems = subitems.size();
		for (int i = 0; i < countsubitems; i++)
		{
			String subitem = subitems.get(i);
			mpsList.put(subitem, new int[ROWS][periods]);
			startinventoryList.put(subitem, 0);
		}
		if (visualize)
		{
			frame.addGroupedItem(group, countsubitems);
		}
	}

	/**
	 * Unknown items and periods outside the accepted range are ignored without any error, here and
	 * in the other single-period setters.
	 */
	public void setProductionProgram(String item, int value, int period)
	{
		int[] list = ppList.get(item);
		if (list != null && period > 0 && period < ppperiods) list[period] = value;
	}

	/**
	 * The whole array is copied only if its length is exactly ppperiods; any other length leaves
	 * the stored program unchanged.
	 */
	public void setProductionProgram(String item, int[] pp)
	{
		int[] list = ppList.get(item);
		if (list != null && pp != null && pp.length == ppperiods) copy(list, pp);
	}

	public int[] getProductionProgram(String item)
	{
		return ppList.get(item);
	}

	public void setProductionProgramForItem(String item, int value, int period)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS && period > 0 && period < periods) tmp[PP][period] = value;
	}

	public void setProductionProgramForItem(String item, int[] pp)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS && pp != null && pp.length == periods) copy(tmp[PP], pp);
	}

	/**
	 * Returns the live PP row, so a caller writing into it changes the run. Returns null for
	 * unregistered items.
	 */
	public int[] getProuctionProgramForItem(String item)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS) return tmp[PP];
		return null;
	}

	public void setCustomerOrder(String item, int value, int period)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS && period > 0 && period < periods) tmp[CO][period] = value;
	}

	public void setCustomerOrder(String item, int[] co)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS && co != null && co.length == periods) copy(tmp[CO], co);
	}

	public int[] getCustomerOrder(String item)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS) return tmp[CO];
		return null;
	}

	public void steInventory(String item, int value, int period)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS && period > 0 && period < periods) tmp[INV][period] = value;
	}

	public void setInventory(String item, int[] inv)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS && inv != null && inv.length == periods) copy(tmp[INV], inv);
	}

	public int[] getInventory(String item)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS) return tmp[INV];
		return null;
	}

	public void setMasterPlan(String item, int value, int period)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS && period > 0 && period < periods) tmp[MP][period] = value;
	}

	public void setMasterPlan(String item, int[] mp)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS && mp != null && mp.length == periods) copy(tmp[MP], mp);
	}

	public int[] getMasterPlan(String item)
	{
		int[][] tmp = mpsList.get(item);
		if (tmp != null && tmp.length == ROWS) return tmp[MP];
		return null;
	}

	public void setMPSrun(int value, Date date)
	{
		this.mpsrun = value;
		this.date = date;
	}

	/**
	 * This can add an entry for a name that was never registered through addGroupdedItem.
	 */
	public void setStartInventory(String item, int value)
	{
		startinventoryList.put(item, value);
	}

	/**
	 * Unknown items report 0 instead of null, which matches the default set when a subitem is
	 * registered.
	 */
	public int getStartInventory(String item)
	{
		Integer value = startinventoryList.get(item);
		if (value == null) return 0;
		return value.intValue();
	}

	public void visualize()
	{
		if (visualize) frame.visualize(this);
	}

	@Override
	public String toString()
	{
		return "MasterPlan: ";
	}

	/**
	 * Copies nothing when the lengths differ. The public array setters check the length before
	 * calling this.
	 */
	private void copy(int[] target, int[] source)
	{
		if (target.length == source.length)
		{
			for (int i = 0; i < target.length; i++)
			{
				target[i] = source[i];
			}
		}
	}
}
