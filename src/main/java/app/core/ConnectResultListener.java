package app.core;

import g.b.a.q;

/**
 * Passes remote completion, as a null value, or an error's result to the callback it holds.
 */
public class ConnectResultListener extends RemoteCompletableCallback.Stub {

    public final q callback;

    public ConnectResultListener(VpnController vpnController, q callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        this.callback.c(null);
    }

    @Override
    public void onResult(ErrorInfo vpnErrorInfo) {
        this.callback.b(vpnErrorInfo.result);
    }
}
