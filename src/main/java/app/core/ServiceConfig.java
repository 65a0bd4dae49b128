package app.core;

import g.b.e.a.c;
import g.f.d.e0.b;

import java.util.List;

/**
 * Fields stay non-final and assignable; the inspection suggesting final is suppressed.
 */
@SuppressWarnings("CanBeFinal")
public class ServiceConfig {

    // Name of service config
    @b("key")
    public String key;

    /**
     * List of preset configs for collectors
     */
    @b("collectors")
    public List<c<? extends Collector>> collectors;

    @b("transport")
    public c<? extends TunnelFactory> transport;
}
