package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An initialized SDK instance, registered by name in instances (the VPN access one as "[vpnAccess]").
 */
public class SdkInstance {

    /**
     * ConcurrentHashMap allows concurrent registration and lookup, and rejects null names and null
     * instances.
     */
    public static final Map<String, SdkInstance> instances = new ConcurrentHashMap<>();
}
