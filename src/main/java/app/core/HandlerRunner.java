/*
 * Bolts continuation that, once a task completes, hands that task and the stored handlers to
 * VpnEventNotifier.notifyHandlers. It yields null.
 */
package app.core;

import bolts.Continuation;
import bolts.Task;

public final class HandlerRunner implements Continuation {
    public final VpnEvent[] handlers;

    public HandlerRunner(final VpnEvent[] handlers){
        this.handlers = handlers;
    }

    @Override
    public final Object then(final Task task) {
        VpnEventNotifier.notifyHandlers(handlers, task);
        return null;
    }
}
