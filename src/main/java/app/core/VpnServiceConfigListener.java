package app.core;

/**
 * Receives the parts of the VPN config that changed: the factories, the starter, the tunnel settings.
 */
public interface VpnServiceConfigListener {
    /**
     * Both factories arrive in one call, so a listener always gets them as a matching pair.
     */
    void onFactoriesChanged(TransportFactory transportFactory, NetworkProbeFactory probeFactory);

    void onStarterChanged(TunnelStarter starter);

    void onTunnelSettingsChanged(TunnelSettings tunnelSettings);
}
