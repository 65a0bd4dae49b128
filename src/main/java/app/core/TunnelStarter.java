package app.core;

import android.content.Context;
import android.os.Bundle;

/**
 * Starts the tunnel for a tunnel config and completes the provider when it is up. VpnConfigManager
 * builds it from VpnServiceConfig.starterSpec, or uses one that completes at once.
 */
public interface TunnelStarter {

    /**
     * The call may return before the tunnel is up; the provider is the only signal that it has
     * started.
     */
    void start(Context context, TunnelSettings config, Completion provider, Bundle args);

    /**
     * Told once the tunnel has started.
     */
    interface Completion {
        void complete();
    }
}
