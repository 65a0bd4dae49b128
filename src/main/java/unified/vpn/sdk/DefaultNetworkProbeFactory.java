package unified.vpn.sdk;

import android.content.Context;

import app.core.NetworkStateSource;
import app.core.NetworkProbeFactory;
import app.core.TunnelConfig;
import app.core.TunnelTransport;

/**
 * The network probe factory used when the VPN config names none; its probe keeps the context,
 * tunnel config and network source it is built with.
 */
public class DefaultNetworkProbeFactory implements NetworkProbeFactory {

    @Override
    public TunnelTransport create(Context context, TunnelConfig options, NetworkStateSource networkSource) {
        return new NetworkProbe(context, options, networkSource);
    }

    public static class NetworkProbe implements TunnelTransport {
        public final Context context;
        public final TunnelConfig options;
        public final NetworkStateSource networkSource;

        public NetworkProbe(Context context, TunnelConfig options, NetworkStateSource networkSource) {
            this.context = context;
            this.options = options;
            this.networkSource = networkSource;
        }
    }
}
