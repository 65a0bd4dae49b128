package app.core;

import g.b.a.i_2;
import g.b.a.k_2;

public final class HandlerRunner implements i_2 {
    public final VpnEvent[] handlers;

    public HandlerRunner(final VpnEvent[] handlers){
        this.handlers = handlers;
    }

    /**
     * Always returns null; the task is only handed to VpnEventNotifier.notifyHandlers.
     */
    @Override
    public final Object a(final k_2 task) {
        VpnEventNotifier.notifyHandlers(handlers, task);
        return null;
    }
}
