/*
 * Holds a VpnServer config and a VpnServiceApi transport together in two final fields.
 */
package app.core;

public class ConnectionPair {

    public final VpnServer config;

    public final VpnServiceApi transport;

    public ConnectionPair(VpnServer config, VpnServiceApi transport) {
        this.config = config;
        this.transport = transport;
    }
}
