package app.core;

import android.net.NetworkInfo;

/**
 * Reports whether the network is connected, along with its NetworkInfo.
 */
public interface NetworkState {

    boolean isConnected();

    NetworkInfo getNetworkInfo();
}
