package app.core;

/**
 * A failure inside the client (I/O, no backend address) carried as a VpnException.
 */
public class WrappedException extends VpnException {
    /**
     * The original failure is passed to VpnException as the cause.
     */
    public WrappedException(Exception cause) {
        super(cause);
    }
}
