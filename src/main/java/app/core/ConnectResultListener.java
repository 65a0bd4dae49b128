/*
 * Bridges a remote completion callback to a bolts TaskCompletionSource: completion sets a null
 * result, and an error reply sets the error taken from ErrorInfo.result.
 */
package app.core;

import bolts.TaskCompletionSource;

public class ConnectResultListener extends RemoteCompletableCallback.Stub {

    public final TaskCompletionSource callback;

    public ConnectResultListener(VpnController vpnController, TaskCompletionSource callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        this.callback.setResult(null);
    }

    @Override
    public void onResult(ErrorInfo vpnErrorInfo) {
        this.callback.setError(vpnErrorInfo.result);
    }
}
