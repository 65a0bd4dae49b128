/*
 * Each state change is published on the event sink at once, on the calling thread. It is then
 * passed to every listener in list order inside one task on the executor. Errors skip the sink and
 * go only to the listeners.
 */
package app.core;

import java.util.List;
import java.util.concurrent.Executor;

import bolts.Task;

/**
 * Forwards VPN state changes and errors to the connection listeners on the executor; each new
 * state is also published on the event sink as an EventStatusParcel.
 */
public class StateListenerFanout implements VpnStateListener {

    public final List<VpnStateListener> listeners;
    public final EventBus eventSink;
    public final Logger logger;
    public final Executor executor;

    public StateListenerFanout(List<VpnStateListener> listeners, EventBus eventSink, Logger logger, Executor executor) {
        this.listeners = listeners;
        this.eventSink = eventSink;
        this.logger = logger;
        this.executor = executor;
    }

    @Override
    public void onVpnStateChanged(final VpnEvent state) {
        logger.debug(null, "onVpnStateChanged %s", state);
        // Published before the task is queued, so sink subscribers may see the state before any
        // listener does.
        eventSink.publish(new EventStatusParcel(state));
        Task.call(() -> {
            for (VpnStateListener listener : listeners) {
                listener.onVpnStateChanged(state);
            }
            return null;
        }, executor);
    }

    @Override
    public void onVpnError(final VpnError error) {
        logger.debug(null, "onVpnError %s", error);
        // One task loops over the listeners, so they get the error in list order on the executor.
        Task.call(() -> {
            for (VpnStateListener listener : listeners) {
                listener.onVpnError(error);
            }
            return null;
        }, executor);
    }
}
