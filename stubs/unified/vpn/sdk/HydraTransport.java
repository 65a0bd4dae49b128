/*
 * STAND-IN for the native Hydra engine's transport (unified.vpn.sdk.HydraTransport), which this
 * build does not contain and does not rebuild. It opens no tunnel: connect only marks the session
 * connected and reports it, with traffic counters that stay at zero, through the members
 * Transport declares (startAll, notifyTraffic).
 */
package unified.vpn.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.concurrent.Executor;

import app.core.ActiveSession;
import app.core.ClientInfo;
import app.core.ConnectionInfo;
import app.core.NetworkStateSource;
import app.core.NetworkMonitor;
import app.core.SocketProtector;
import app.core.Transport;
import app.core.TransportEvents;
import app.core.TransportSettings;

/**
 * Stand-in Hydra transport: "connects" on its executor without a tunnel and reports the states
 * and (zero) traffic counters its callers read.
 */
public class HydraTransport extends Transport {

    public final Context context;
    public final NetworkMonitor networkMonitor;
    public final SocketProtector protector;
    public final TransportSettings settings;
    public final NetworkStateSource networkSource;
    public final boolean trafficControlSupported;
    public final Executor executor;

    /**
     * The session of the last connect or bindSession; null when disconnected.
     */
    public volatile ActiveSession session;
    public volatile boolean connected;
    public volatile long bytesIn;
    public volatile long bytesOut;

    public HydraTransport(Context context,
                          NetworkMonitor networkMonitor,
                          SocketProtector protector,
                          TransportSettings settings,
                          NetworkStateSource networkSource,
                          boolean trafficControlSupported,
                          Executor executor) {
        this.context = context;
        this.networkMonitor = networkMonitor;
        this.protector = protector;
        this.settings = settings;
        this.networkSource = networkSource;
        this.trafficControlSupported = trafficControlSupported;
        this.executor = executor;
    }

    public String getTransportName() {
        return "hydra";
    }

    /**
     * The current session's info, without routes; empty when there is no session.
     */
    @Override
    public ConnectionInfo createSession() {
        ActiveSession current = session;
        if (current == null) {
            return ConnectionInfo.empty();
        }
        return new ConnectionInfo(Collections.emptyList(), Collections.emptyList(),
                current.sessionId == null ? "" : current.sessionId, "", "", ClientInfo.UNKNOWN);
    }

    /**
     * Marks the session connected on the executor, then tells the listeners (onConnected) and
     * reports the traffic counters.
     */
    @Override
    public void connect(ActiveSession config, TransportEvents events) {
        session = config;
        executor.execute(() -> {
            connected = true;
            startAll();
            notifyTraffic(bytesIn, bytesOut);
        });
    }

    @Override
    public void disconnect() {
        executor.execute(() -> {
            connected = false;
            session = null;
        });
    }

    @Override
    public void bindSession(ActiveSession config) {
        session = config;
    }

    /**
     * Connects again with the current session, if any.
     */
    @Override
    public void resume() {
        ActiveSession current = session;
        if (current != null) {
            connect(current, null);
        }
    }
}
