package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bolts.Task;

/**
 * Keeps the VPN's current state, session and server info, and the listeners that are told when
 * they change. The getters answer the values as finished tasks.
 */
public class VpnStateController {

    public final Listeners listeners = new Listeners();

    public volatile VpnEvent state = VpnEvent.IDLE;
    public volatile VpnConfig3 session;
    public volatile ServerInfo serverInfo;

    public Task<VpnEvent> getState() {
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
    public Task<VpnConfig3> getSession() {
        return Task.forResult(session);
    }

    public Task<ServerInfo> getServerInfo() {
        return Task.forResult(serverInfo);
    }

    /**
     * Listeners of state changes, of calls from the VPN side, and of traffic updates.
     */
    public static class Listeners {
        public final List<EventListener2> stateListeners = new CopyOnWriteArrayList<>();
        public final List<CallHandler> callbackListeners = new CopyOnWriteArrayList<>();
        public final List<ProgressListener> trafficListeners = new CopyOnWriteArrayList<>();
    }
}
