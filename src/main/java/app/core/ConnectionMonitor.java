package app.core;

import java.util.concurrent.Executor;

/**
 * Monitors the VPN connection in the VPN process, from traffic statistics and network changes.
 */
public class ConnectionMonitor {

    public final NetworkStatsSource networkStats;
    public final NetworkMonitor2 networkMonitor;
    public final ClockSource eventSink;
    public final CredentialsCallback settings;
    public final Executor executor;

    public ConnectionMonitor(NetworkStatsSource networkStats,
                             NetworkMonitor2 networkMonitor,
                             ClockSource eventSink,
                             CredentialsCallback settings,
                             Executor executor) {
        this.networkStats = networkStats;
        this.networkMonitor = networkMonitor;
        this.eventSink = eventSink;
        this.settings = settings;
        this.executor = executor;
    }
}
