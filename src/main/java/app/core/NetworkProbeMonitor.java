package app.core;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Holds the probe timings, the probe, the results uploader and the executor that VpnSdkCore gives it
 * at its start.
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
