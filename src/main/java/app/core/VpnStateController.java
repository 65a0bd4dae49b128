package app.core;

import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bolts.Task;

/**
 * Keeps the VPN's current state, session and server info, and the listeners that are told when
 * they change. The getters answer the values as finished tasks.
 */
public class VpnStateController {

    /**
     * Copy-on-write lists: listeners may be added or removed while a notification loop is running.
     */
    public final Listeners listeners = new Listeners();

    /**
     * Volatile so a state set on one thread is seen by getters on any other; it starts at IDLE.
     */
    public volatile VpnEvent state = VpnEvent.IDLE;
    public volatile ActiveSession session;
    public volatile ServerInfo serverInfo;

    public Task<VpnEvent> getState() {
        // Always an already finished task, so callers never wait on it.
        return Task.forResult(state);
    }

    /**
     * The same current VPN state as getState.
     */
    public Task<VpnEvent> getStatus() {
        return Task.forResult(state);
    }

    /**
     * Null when no session is running.
     */
    public Task<ActiveSession> getSession() {
        return Task.forResult(session);
    }

    public Task<ServerInfo> getServerInfo() {
        return Task.forResult(serverInfo);
    }

    /**
     * A change from the VPN side: the new state reaches the state listeners.
     */
    public void setState(VpnEvent next) {
        // The field is written before any listener runs, so a listener that calls getState already
        // sees the new value.
        state = next;
        // The loop walks a snapshot: a listener added or removed during it only counts from the
        // next change on.
        for (VpnStateListener listener : listeners.stateListeners) {
            listener.onVpnStateChanged(next);
        }
    }

    /**
     * The session the VPN side started; null once it stops.
     */
    public void setSession(ActiveSession next) {
        session = next;
    }

    /**
     * An error from the VPN side reaches the state listeners; the state stays.
     */
    public void notifyError(VpnError error) {
        for (VpnStateListener listener : listeners.stateListeners) {
            listener.onVpnError(error);
        }
    }

    /**
     * A session update from the VPN side (such as its ConnectionInfo) reaches the call listeners.
     */
    public void notifyCall(Parcelable call) {
        for (CallHandler listener : listeners.callbackListeners) {
            listener.onVpnCall(call);
        }
    }

    /**
     * Traffic counters from the VPN side reach the traffic listeners.
     */
    public void notifyTraffic(long tx, long rx) {
        for (ProgressListener listener : listeners.trafficListeners) {
            listener.onProgress(tx, rx);
        }
    }

    /**
     * Listeners of state changes, of calls from the VPN side, and of traffic updates.
     */
    public static class Listeners {
        public final List<VpnStateListener> stateListeners = new CopyOnWriteArrayList<>();
        public final List<CallHandler> callbackListeners = new CopyOnWriteArrayList<>();
        public final List<ProgressListener> trafficListeners = new CopyOnWriteArrayList<>();
    }
}
