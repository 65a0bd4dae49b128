/*
 * Bridges Android network callbacks to NetworkMonitor. Each of the four overrides calls the
 * superclass, logs the event, then calls NetworkMonitor.notifyChange with the owning monitor, so
 * availability, loss and capability changes all follow the same notification path.
 */
package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkMonitor owner;

    public NetworkChangeCallback(NetworkMonitor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        NetworkMonitor.LOG.debug(null, "onAvailable %s", network);
        NetworkMonitor.notifyChange(owner);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Only this override is guarded. Anything thrown while printing the capabilities or
        // notifying is logged instead of propagating back into ConnectivityManager.
        try {
            super.onCapabilitiesChanged(network, networkCapabilities);
            NetworkMonitor.LOG.debug(null, "onCapabilitiesChanged %s", networkCapabilities.toString());
            NetworkMonitor.notifyChange(owner);
        }catch (Throwable e) {
            NetworkMonitor.LOG.e(e, "onCapabilitiesChanged");
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        NetworkMonitor.LOG.debug(null, "onLost %s", network);
        NetworkMonitor.notifyChange(owner);
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        NetworkMonitor.LOG.debug(null, "onUnavailable");
        NetworkMonitor.notifyChange(owner);
    }
}
