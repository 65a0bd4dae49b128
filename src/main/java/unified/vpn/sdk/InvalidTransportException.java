package unified.vpn.sdk;

/**
 * Reported when no transport could be loaded for the chosen server.
 */
public class InvalidTransportException extends VpnTransportException {

    public InvalidTransportException() {
        // A fixed message with no cause, so callers tell it apart by its type.
        super("Invalid transport");
    }
}
