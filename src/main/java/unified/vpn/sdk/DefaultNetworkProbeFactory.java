package unified.vpn.sdk;

import android.content.Context;

import app.core.NetworkStateSource;
import app.core.NetworkProbeFactory;
import app.core.SocketProtector;
import app.core.TunnelTransport;

/**
 * The network probe factory used when the VPN config names none; its probe keeps the context,
 * socket protector and network source it is built with.
 */
public class DefaultNetworkProbeFactory implements NetworkProbeFactory {

    @Override
    public TunnelTransport create(Context context, SocketProtector protector, NetworkStateSource networkSource) {
        // A new probe on each call, so probes share no state.
        return new NetworkProbe(context, protector, networkSource);
    }

    /**
     * Only holds what it was built with and declares no methods of its own.
     */
    public static class NetworkProbe implements TunnelTransport {
        public final Context context;
        public final SocketProtector protector;
        public final NetworkStateSource networkSource;

        public NetworkProbe(Context context, SocketProtector protector, NetworkStateSource networkSource) {
            this.context = context;
            this.protector = protector;
            this.networkSource = networkSource;
        }
    }
}
