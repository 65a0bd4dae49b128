/*
 * Contract for reading the network state, checking connectivity and opening a Connection to an IP
 * with a listener.
 */
package app.core;

import android.annotation.SuppressLint;

import java.util.concurrent.TimeUnit;

public interface NetworkStateMonitor {
    long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    NetworkState getNetworkInfo();

    Connection connect(String ip, NetworkListener networkListener);

    @SuppressLint("MissingPermission")
    boolean isConnected();

}
