package app.core;

/**
 * What SwitchableTransport hands to every transport factory: the VPN config and the network
 * source the built transport watches.
 */
public class TransportContext {

    /**
     * Both fields reach createTransport unchanged through TransportFactory.create.
     */
    public final VpnConfig config;
    public final NetworkStateSource networkSource;

    public TransportContext(VpnConfig config, NetworkStateSource networkSource) {
        this.config = config;
        this.networkSource = networkSource;
    }
}
