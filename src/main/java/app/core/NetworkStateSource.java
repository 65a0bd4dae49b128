package app.core;

import android.content.Intent;

/**
 * Source of the device's network state: connection type, radio technology, Wi-Fi snapshot and
 * IPv6-only check. NetworkStateProvider reads it from the system managers.
 */
public interface NetworkStateSource {

    NetworkStatus.ConnectionType getConnectionType(Intent extras);

    /**
     * The ConnectivityManager type of the active network, or ConnectionType.NONE.value.
     */
    int getNetworkType(Intent extras);

    NetworkMonitor createSnapshot();

    NetworkStatus getNetworkSnapshot();

    NetworkStatus.NetworkTechnology getConnectionKind();

    boolean isIpv6Only();

    /**
     * The current network status; the same value as getNetworkSnapshot.
     */
    default NetworkStatus getNetworkStatus() {
        return getNetworkSnapshot();
    }
}
