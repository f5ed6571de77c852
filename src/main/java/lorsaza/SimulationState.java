/*
 * The three run states a simulation can be in.
 */
package lorsaza;

public enum SimulationState {
	STARTED,
	PAUSED,
	STOPPED
}
