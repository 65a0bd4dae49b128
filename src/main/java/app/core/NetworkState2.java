package app.core;

import android.net.NetworkInfo;

/**
 * Reports whether the network is connected, along with its NetworkInfo.
 */
public interface NetworkState2 {

    boolean isConnected();

    NetworkInfo getNetworkInfo();
}
