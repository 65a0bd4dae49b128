package app.core;

import g.b.e.a.c;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Fields stay non-final and assignable; the inspection suggesting final is suppressed.
 */
@SuppressWarnings("CanBeFinal")
public class ServiceConfig {

    // Name of service config
    @SerializedName("key")
    public String key;

    /**
     * List of preset configs for collectors
     */
    @SerializedName("collectors")
    public List<c<? extends Collector>> collectors;

    @SerializedName("transport")
    public c<? extends TunnelFactory> transport;
}
