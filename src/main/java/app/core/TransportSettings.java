package app.core;

import android.content.Context;

/**
 * What a Hydra transport is built with: the context and the socket protector for its
 * sockets. InstanceFactory builds it from the "context" and "router" lookup arguments.
 */
public class TransportSettings {

    public final Context context;
    public final SocketProtector router;

    /**
     * Both values are stored unchecked, so a null router is kept.
     */
    public TransportSettings(Context context, SocketProtector router) {
        this.context = context;
        this.router = router;
    }
}
