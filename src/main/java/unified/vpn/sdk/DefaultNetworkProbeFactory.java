package unified.vpn.sdk;

import android.content.Context;

import app.core.NetworkStateSource;
import app.core.NetworkProbeFactory;
import app.core.TunnelConfig;
import app.core.TunnelTransport;

/**
 * The network probe factory used when the VPN config names none; its probe keeps the context,
 * tunnel config and listener it is built with.
 */
public class DefaultNetworkProbeFactory implements NetworkProbeFactory {

    @Override
    public TunnelTransport create(Context context, TunnelConfig options, NetworkStateSource vpnTransportListener) {
        return new NetworkProbe(context, options, vpnTransportListener);
    }

    public static class NetworkProbe implements TunnelTransport {
        public final Context context;
        public final TunnelConfig options;
        public final NetworkStateSource listener;

        public NetworkProbe(Context context, TunnelConfig options, NetworkStateSource listener) {
            this.context = context;
            this.options = options;
            this.listener = listener;
        }
    }
}
