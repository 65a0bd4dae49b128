package app.core;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Builds the transport for a server type. Implementations have a no-argument constructor, since
 * SwitchableTransport and the class-spec inflator create them by reflection.
 */
public interface TransportFactory {

    /**
     * Both protectors are handed over as received; this interface does not choose between them.
     */
    Transport createTransport(Context context,
                              VpnConfig config,
                              SocketProtector originalProtector,
                              SocketProtector modifiedProtector,
                              NetworkStateSource networkSource);

    /**
     * SwitchableTransport's entry: takes the config and network source from the transport
     * context. The executor is not used; each transport owns its executors.
     */
    default Transport create(Context context,
                             TransportContext transportContext,
                             SocketProtector originalProtector,
                             SocketProtector modifiedProtector,
                             ScheduledExecutorService executor) {
        // A null transportContext throws NullPointerException here, before createTransport runs.
        return createTransport(context, transportContext.config, originalProtector,
                modifiedProtector, transportContext.networkSource);
    }
}
