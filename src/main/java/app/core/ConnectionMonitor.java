package app.core;

import java.util.concurrent.Executor;

/**
 * Holds the traffic statistics source, network monitor, settings and executor that VpnSdkCore gives it
 * at its start.
 */
public class ConnectionMonitor {

    /**
     * Fields are kept exactly as given; nothing here reads or replaces them.
     */
    public final NetworkStatsSource networkStats;
    public final NetworkStateMonitor networkMonitor;
    public final EventBus eventSink;
    public final CredentialsCallback settings;
    public final Executor executor;

    public ConnectionMonitor(NetworkStatsSource networkStats,
                             NetworkStateMonitor networkMonitor,
                             EventBus eventSink,
                             CredentialsCallback settings,
                             Executor executor) {
        this.networkStats = networkStats;
        this.networkMonitor = networkMonitor;
        this.eventSink = eventSink;
        this.settings = settings;
        this.executor = executor;
    }
}
