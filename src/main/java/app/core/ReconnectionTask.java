package app.core;

import f.y.t;

public class ReconnectionTask implements StateCallback {

    public final Runnable action;
    public final boolean cancelOnFailure;
    public final VpnSession2 client;

    public ReconnectionTask(VpnSession2 client,
                            Runnable action,
                            boolean cancelOnFailure) {
        this.client = client;
        this.action = action;
        this.cancelOnFailure = cancelOnFailure;
    }

    @Override
    public void onState(VpnError error) {
        // Errors are only logged; nothing is retried here.
        client.log.e(error, "");
    }

    @Override
    public void onDone() {
        // Without an action, onDone does nothing, including the cancellation check.
        if (action != null) {
            action.run();

            if (cancelOnFailure) {
                t.A1(client.cancelToken, null);
                // The error state is sent only when cancelOnFailure is set and the token is
                // inactive after the action ran.
                if (!client.cancelToken.active) {
                    client.notifyState("a_error", StateCallback.NONE,
                            VpnError.withMessage("Reconnection cancelled"), false);
                }
            }
        }
    }
}
