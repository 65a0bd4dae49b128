/*
 * Fans one traffic update out to many listeners on an executor.
 */
package app.core;

import bolts.Task;

import java.util.List;
import java.util.concurrent.Executor;

public class TrafficListenerFanout implements ProgressListener {

    public final List<ProgressListener> listeners;
    public final Logger logger;
    public final Executor executor;

    public TrafficListenerFanout(final List<ProgressListener> listeners, final Logger logger, final Executor ex) {
        this.listeners = listeners;
        this.logger = logger;
        this.executor = ex;
    }

    @Override
    public void onProgress(final long tx, final long rx) {
        // Logging happens on the caller's thread, before the hand-off.
        logger.debug(null, "onTrafficUpdate tx: %d rx: %d", tx, rx);
        // Listeners run on the executor, so onProgress returns without waiting for them. A
        // throwing listener does not stop the ones after it.
        Task.call(() -> {
            // ignore all errors thrown by listeners
            for (ProgressListener listener : listeners) {
                try {
                    listener.onProgress(tx, rx);
                } catch (Throwable e) {
                    // nop
                }
            }
            return null;
        }, executor);
    }
}
