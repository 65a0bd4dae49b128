/*
 * Callbacks from a VPN transport. Implementers must handle connection and error, while message and
 * traffic-count updates default to no-ops.
 */
package app.core;

import android.os.Parcelable;

import unified.vpn.sdk.VpnTransportException;

public interface VpnTransportListener {
    void onConnected();

    default void onMessage(Parcelable bundle) {
    }

    default void onProgress(long in, long out) {
    }

    void onError(VpnTransportException ex);
}
