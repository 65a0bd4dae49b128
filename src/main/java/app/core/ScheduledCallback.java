/*
 * Links a VPN transport listener to a bolts TaskCompletionSource. A connect or an error first
 * cancels the pending timeout without interrupting it, then completes the task with null or the
 * exception.
 */
package app.core;

import bolts.TaskCompletionSource;

import java.util.concurrent.ScheduledFuture;

import unified.vpn.sdk.VpnTransportException;

public class ScheduledCallback implements VpnTransportListener {

    public final TaskCompletionSource callback;

    public final ScheduledFuture timeoutFuture;

    public ScheduledCallback(ReconnectingSession vpnProvider,
                             ScheduledFuture timeoutFuture,
                             TaskCompletionSource callback) {
        this.timeoutFuture = timeoutFuture;
        this.callback = callback;
    }

    @Override
    public void onConnected() {
        // The timeout future may be null, which means there is no timeout to cancel.
        if (timeoutFuture != null) {
            timeoutFuture.cancel(false);
        }
        // Bolts throws if the task is already complete, so a second completion fails here.
        callback.setResult(null);
    }

    @Override
    public void onError(VpnTransportException e) {
        if (timeoutFuture != null) {
            timeoutFuture.cancel(false);
        }
        callback.setError(e);
    }
}
