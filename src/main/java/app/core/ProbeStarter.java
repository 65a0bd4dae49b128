package app.core;

/**
 * Holds the network probe monitor and the parts that VpnSdkCore gives it at its start.
 */
public class ProbeStarter {

    public final NetworkProbeMonitor monitor;
    public final EventBus eventSink;
    public final ServiceMarker probeInfoSource;
    public final HttpService httpService;

    public ProbeStarter(NetworkProbeMonitor monitor,
                        EventBus eventSink,
                        ServiceMarker probeInfoSource,
                        HttpService httpService) {
        this.monitor = monitor;
        this.eventSink = eventSink;
        this.probeInfoSource = probeInfoSource;
        this.httpService = httpService;
    }
}
