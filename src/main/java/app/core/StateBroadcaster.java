/*
 * Sends service events, errors, log messages and traffic counters to remote listeners held in
 * RemoteCallbackLists. Each method brackets its loop with beginBroadcast and finishBroadcast. All
 * of them are synchronized, so broadcasts never overlap on the same list. A listener that throws
 * RemoteException is logged and skipped, and the others still receive the call. Traffic figures
 * are also saved in the shared TrafficStatsHolder.
 */
package app.core;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

public class StateBroadcaster {

    public final Logger log;
    public final RemoteCallbackList<StateListener> sessionCallbacks = new RemoteCallbackList<>();
    public final RemoteCallbackList<ServiceObserver> eventCallbacks = new RemoteCallbackList<>();
    public final RemoteCallbackList<TunnelListener> logCallbacks = new RemoteCallbackList<>();
    public final RemoteCallbackList<RemoteVpnDataCallback> statusCallbacks = new RemoteCallbackList<>();

    public final TrafficStatsHolder stats;

    public StateBroadcaster(Logger log, TrafficStatsHolder stats) {
        this.log = log;
        this.stats = stats;
    }

    public synchronized void broadcastEvent(VpnEvent event) {
        // beginBroadcast snapshots the registered callbacks. finishBroadcast must follow, or the
        // next beginBroadcast on this list throws IllegalStateException.
        int count = eventCallbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                eventCallbacks.getBroadcastItem(i).onVpnEvent(event);
            } catch (RemoteException e) {
                log.e(e, "");
            }
        }
        eventCallbacks.finishBroadcast();
    }

    public synchronized void broadcastState(VpnError state) {
        // Errors go to the same event listeners as events, each wrapped in a new ErrorInfo per
        // listener.
        int count = eventCallbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                eventCallbacks.getBroadcastItem(i).onVpnError(new ErrorInfo(state));
            } catch (RemoteException e) {
                log.e(e, "");
            }
        }
        eventCallbacks.finishBroadcast();
    }

    public synchronized void broadcastLog(String message) {
        int count = logCallbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                logCallbacks.getBroadcastItem(i).onMessage(message);
            } catch (RemoteException e) {
                log.e(e, "");
            }
        }
        logCallbacks.finishBroadcast();
    }

    public synchronized void broadcastTraffic(long bytesIn, long bytesOut) {
        // The latest counters are stored before listeners are notified, even when none are
        // registered.
        stats.lastStats = new TrafficStats(bytesIn, bytesOut);
        int count = sessionCallbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                sessionCallbacks.getBroadcastItem(i).onTrafficUpdate(bytesIn, bytesOut);
            } catch (RemoteException e) {
                log.e(e, "");
            }
        }
        sessionCallbacks.finishBroadcast();
    }
}
