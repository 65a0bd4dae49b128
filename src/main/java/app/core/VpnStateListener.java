/*
 * Receiver of VPN error reports and VPN state change events.
 */
package app.core;

public interface VpnStateListener {

    void onVpnError(VpnError error);

    void onVpnStateChanged(VpnEvent state);
}
