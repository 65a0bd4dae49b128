package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * NetworkStateMonitor over Android's ConnectivityManager: the active network, and a subscription that
 * hands each change of the default network to a listener.
 */
public class ConnectivityNetworkMonitor implements NetworkStateMonitor {

    public final ConnectivityManager connectivity;

    public ConnectivityNetworkMonitor(Context context) {
        // Null when the context offers no connectivity service.
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public NetworkState getNetworkInfo() {
        return new NetworkInfoExtended(connectivity.getActiveNetworkInfo());
    }

    /**
     * The listener hears of every default network that comes or goes; the address is not used
     * to choose the network.
     */
    @SuppressLint("MissingPermission")
    @Override
    public Connection connect(String ip, NetworkListener networkListener) {
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Reports the active network at callback time, not necessarily the network passed
                // in.
                networkListener.onNetworkChanged(getNetworkInfo());
            }

            @Override
            public void onLost(Network network) {
                networkListener.onNetworkChanged(getNetworkInfo());
            }
        };
        // Registers once per connect call; each call adds another callback.
        connectivity.registerDefaultNetworkCallback(callback);
        return new Connection() {
        };
    }

    @Override
    public boolean isConnected() {
        return getNetworkInfo().isConnected();
    }
}
