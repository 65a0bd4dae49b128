/*
 * State callback for a reconnect attempt of a ReconnectingSession. Errors passed to onState are
 * only logged. On completion the stored action runs; then, if cancelOnFailure is set and the
 * session's cancel token is inactive, the session reports an a_error state carrying a cancellation
 * error.
 */
package app.core;

import java.util.Objects;

public class ReconnectionTask implements StateCallback {

    public final Runnable action;
    public final boolean cancelOnFailure;
    public final ReconnectingSession client;

    public ReconnectionTask(ReconnectingSession client,
                            Runnable action,
                            boolean cancelOnFailure) {
        this.client = client;
        this.action = action;
        this.cancelOnFailure = cancelOnFailure;
    }

    @Override
    public void onState(VpnError error) {
        client.log.e(error, "");
    }

    @Override
    public void onDone() {
        // A null action skips everything, including the cancel-token check.
        if (action != null) {
            action.run();

            if (cancelOnFailure) {
                // With cancelOnFailure set, a null cancel token throws NullPointerException after
                // the action has already run.
                Objects.requireNonNull(client.cancelToken);
                if (!client.cancelToken.active) {
                    client.notifyState("a_error", StateCallback.NONE,
                            VpnError.withMessage("Reconnection cancelled"), false);
                }
            }
        }
    }
}
