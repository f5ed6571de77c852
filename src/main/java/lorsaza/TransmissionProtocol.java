/*
 * Fixed string keys for a text-based transmission protocol, each wrapped in dollar signs; the
 * client code here exchanges Message objects tagged with MessageType instead.
 */
package lorsaza;

/**
 * Contains the transmissionkeys in final constants
 * @deprecated
 *
 */
@Deprecated
public class TransmissionProtocol {

	public static final String END_TRANSMISSION = "$END$";
	
	public static final String MACHINELIST = "$MACHINELIST$";
	public static final String SELECT = "$SELECT$";
	public static final String IMAGE = "$IMAGE$";
	public static final String CHILDITEM = "$CHILDITEM$";

	public static final String START_SIMULATION = "$START$";
	public static final String STOP_SIMULATION = "$STOP$";
	public static final String PAUSE_SIMULATION = "$PAUSE$";
	
	

	/**
	 * Keys are matched as exact strings, so any peer must use each value exactly as written here.
	 */
	public static final String START_PRODUCTION = "$PRODUCTIONSTART$";
	public static final String STOP_PRODUCTION = "$PRODUCTINSTOP$";
	public static final String ORDER = "$ORDER$";



}
