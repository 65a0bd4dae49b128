package unified.vpn.sdk;

/**
 * Failure a transport reports to its listeners (Transport.notifyError).
 */
public class VpnTransportException extends Exception {

    /**
     * Checked, so transport code has to declare or catch it.
     */
    public VpnTransportException(String message) {
        super(message);
    }
}
