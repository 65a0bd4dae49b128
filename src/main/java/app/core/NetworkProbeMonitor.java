package app.core;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs network probes in the main process on the given timings and hands the results to the
 * uploader.
 */
public class NetworkProbeMonitor {

    public final ProbeTimings timings;
    public final VpnStateController.Listeners listeners;
    public final CredentialsCallback settings;
    public final CompositeProbe probe;
    public final ServiceMarker probeInfoSource;
    public final ProbeResultsUploader uploader;
    public final ScheduledExecutorService executor;

    public NetworkProbeMonitor(ProbeTimings timings,
                               VpnStateController.Listeners listeners,
                               CredentialsCallback settings,
                               CompositeProbe probe,
                               ServiceMarker probeInfoSource,
                               ProbeResultsUploader uploader,
                               ScheduledExecutorService executor) {
        this.timings = timings;
        this.listeners = listeners;
        this.settings = settings;
        this.probe = probe;
        this.probeInfoSource = probeInfoSource;
        this.uploader = uploader;
        this.executor = executor;
    }
}
