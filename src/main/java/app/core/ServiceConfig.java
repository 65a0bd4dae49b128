package app.core;

import g.b.e.a.ClassSpec;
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
    public List<ClassSpec<? extends Collector>> collectors;

    @SerializedName("transport")
    public ClassSpec<? extends TunnelFactory> transport;
}
