package app.core;

import android.content.Context;

/**
 * What a Hydra transport is built with: the context and the tunnel config that protects its
 * sockets. InstanceFactory builds it from the "context" and "router" lookup arguments.
 */
public class TransportSettings {

    public final Context context;
    public final TunnelConfig router;

    public TransportSettings(Context context, TunnelConfig router) {
        this.context = context;
        this.router = router;
    }
}
