package unified.vpn.sdk;

import app.core.VpnError;

/**
 * The VPN is not in the state an operation needs (for example, an update when not connected).
 */
public class WrongStateException extends VpnError {

    /**
     * Extends VpnError, so it can go wherever a VpnError is expected.
     */
    public WrongStateException(String message) {
        super(message);
    }
}
