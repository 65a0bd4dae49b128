package unified.vpn.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Executors;

import app.core.NetworkStateSource;
import app.core.HydraTransport;
import app.core.NetworkMonitor;
import app.core.ServiceLocator;
import app.core.SocketProtector;
import app.core.TransportFactory;
import app.core.TransportSettings;
import app.core.Transport;
import app.core.VpnConfig;

/**
 * Builds a HydraTransport whose settings are resolved per call from the socket protector and context.
 */
public class BlstTransportFactory implements TransportFactory {

    @Override
    public Transport createTransport(Context context,
                                     VpnConfig config,
                                     SocketProtector originalProtector,
                                     SocketProtector modifiedProtector,
                                     NetworkStateSource networkSource) {
        // The keys "router" and "context" are the names the settings factory reads, so renaming
        // either breaks resolution.
        HashMap<String, Object> deps = new HashMap<>();
        // The modified protector goes into the settings, while the original one is passed to
        // the transport itself.
        deps.put("router", modifiedProtector);
        deps.put("context", context);
        TransportSettings settings =
                ServiceLocator.getInstance().resolve(TransportSettings.class, deps);
        NetworkMonitor networkMonitor =
                ServiceLocator.getInstance().resolve(NetworkMonitor.class, null);
        // Each call creates two new single-thread executors, one scheduled, that belong to this
        // transport.
        return new HydraTransport(context, networkMonitor, originalProtector,
                settings, false, networkSource,
                Executors.newSingleThreadScheduledExecutor(),
                Executors.newSingleThreadExecutor()
        );
    }
}
