/*
 * Units that simulation time can be expressed in, from second to year.
 */
package simulation;

public enum SimulationTimeUnits {
	SECOND, MINUTE, HOUR, DAY, WEEK, MONTH, YEAR
}
