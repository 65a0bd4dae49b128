package unified.vpn.sdk;

import app.core.InitProviderBase;
import app.core.InstanceFactory;
import app.core.NetworkMonitor;
import app.core.ServiceLocator;
import app.core.TransportSettings;

/**
 * Registers the locator bindings that the Blst transport and credentials classes resolve.
 */
public class BlstTransportInitProvider extends InitProviderBase {

    @Override
    public boolean onCreate() {
        // Transport settings are built by a factory, the network monitor is a shared instance.
        ServiceLocator.getInstance().bindings.put(TransportSettings.class,
                new ServiceLocator.Binding(null, new InstanceFactory()));
        // A binding with an instance and no factory returns the same NetworkMonitor to every
        // caller.
        ServiceLocator.getInstance().bindings.put(NetworkMonitor.class,
                new ServiceLocator.Binding(NetworkMonitor.instance, null));
        // Must run before either factory resolves these types.
        return true;
    }

}
