/*
 * Subclass of the SDK's Hydra transport. It reorders the constructor arguments, drops the
 * scheduled executor, and reports its own transport name.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * It shares its simple name with the superclass, so the parent is written fully qualified.
 */
public class HydraTransport extends unified.vpn.sdk.HydraTransport {

    public HydraTransport(Context context,
                          NetworkMonitor networkMonitor,
                          SocketProtector protector,
                          TransportSettings settings,
                          boolean trafficControlSupported,
                          NetworkStateSource networkSource,
                          ScheduledExecutorService ignored,
                          Executor executor) {
        // The scheduled executor is dropped. The superclass takes networkSource before
        // trafficControlSupported, the reverse of this constructor's order.
        super(context, networkMonitor, protector, settings, networkSource, trafficControlSupported, executor);
    }

    /**
     * This returns a fixed name in place of the one the superclass reports.
     */
    @Override
    public String getTransportName() {
        return "blst";
    }
}
