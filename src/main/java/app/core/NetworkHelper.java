package app.core;

/**
 * Told by a NetworkMonitor when the network status it watches has changed.
 */
public interface NetworkHelper {

    void onNetworkChanged(NetworkStatus status);
}
