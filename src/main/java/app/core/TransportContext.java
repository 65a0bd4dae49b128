package app.core;

/**
 * What SwitchableTransport hands to every transport factory: the VPN config and the network
 * source the built transport watches.
 */
public class TransportContext {

    public final VpnConfig config;
    public final NetworkStateSource eventListener;

    public TransportContext(VpnConfig config, NetworkStateSource eventListener) {
        this.config = config;
        this.eventListener = eventListener;
    }
}
