package app.core;

/**
 * Network probe made of the HTTP probe and the tunnel probe, with the source of the session's
 * probe info.
 */
public class CompositeProbe {

    public final HttpProbe httpProbe;
    public final TunnelTransport tunnelProbe;
    public final ServiceMarker probeInfoSource;

    /**
     * The three parts are stored as given; none is checked for null.
     */
    public CompositeProbe(HttpProbe httpProbe, TunnelTransport tunnelProbe, ServiceMarker probeInfoSource) {
        this.httpProbe = httpProbe;
        this.tunnelProbe = tunnelProbe;
        this.probeInfoSource = probeInfoSource;
    }
}
