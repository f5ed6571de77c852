/*
 * Kinds of client events posted to the activity's handler; each event's ordinal travels in
 * Message.arg1.
 */
package at.pelvadex.planspielclient;

/**
 * Used for communication to UI
 */
public enum ClientState {
    MESSAGE,
    CONNECTED,
    MACHINELIST,
    MACHINECHECKED,
    PRODUCTIMAGE,
    RAWIMAGE,
    SIMSTARTED,
    SIMPAUSED,
    SIMRESTARTED,
    SIMSTOPPED,
    CLIENTSTOPPED,
    NEWORDER,
    RESTARTORDER,
    KANBANCHAIN,
    KANBANREADY,
    KANBANCHANGED,
    TAKEPRODUCT
}
