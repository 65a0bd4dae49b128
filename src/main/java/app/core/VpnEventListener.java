package app.core;

/**
 * Callback set for state changes, errors and log events.
 */
public interface VpnEventListener {
    void onStateChanged(TransportFactory transportFactory2, NetworkProbeFactory transportFactory3);

    void onError(TunnelStarter tunnelStarter);

    void onLog(TunnelSettings tunnelConfig2);
}
