/*
 * Loads the VPN service config from a content provider and pushes its parts to a
 * VpnServiceConfigListener. applyConfigAsync loads the config on the executor and substitutes the
 * provider's default when nothing comes back. applyConfigSafely then diffs it against the last
 * applied config, and only the changed parts are sent. A failed first apply resets the provider to
 * its default config and retries once. The listener set in the constructor re-runs this whole path
 * for the last tunnel.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Objects;

import bolts.Task;
import g.b.e.a.ClassInflater;
import g.b.e.a.InvalidConfigException;

import java.util.concurrent.Executor;

import unified.vpn.sdk.DefaultNetworkProbeFactory;
import unified.vpn.sdk.VpnConfigProvider;

public class VpnConfigManager implements Marker {

    public static final Logger log = new Logger("VpnConfigController");

    public final Context context;
    public final Executor executor;

    public VpnServiceConfigListener tunnel;
    public VpnServiceConfig config;

    /**
     * holder must be a ListenerHolder, or the cast below throws ClassCastException.
     */
    public VpnConfigManager(Context context, EmptyTag holder, Executor executor) {
        this.context = context;
        this.executor = executor;
        // Reloads and re-applies the config for the current tunnel, if any.
        ((ListenerHolder) holder).listener = () -> {
            if (tunnel != null) {
                applyConfigAsync(tunnel, false);
            }
        };
    }

    public VpnServiceConfig loadConfig() {
        Uri uri = VpnConfigProvider.getUri(context);
        // Calls the provider's get_vpn_config method. A null Bundle makes requireNonNull throw
        // NullPointerException.
        Bundle result = context.getContentResolver().call(uri, "get_vpn_config", null, null);
        Objects.requireNonNull(result);
        // Without this class loader, the Bundle may fail to unmarshal the app's Parcelable config
        // class.
        result.setClassLoader(VpnConfigManager.class.getClassLoader());
        // Returns null when the key is absent, and applyConfigAsync then falls back to the default
        // config.
        return result.getParcelable("vpn_config");
    }

    public final void applyConfig(VpnServiceConfigListener tunnel, VpnServiceConfig next, VpnServiceConfig previous) throws InvalidConfigException {
        TransportFactory transportFactory = null;
        NetworkProbeFactory networkProbeFactory = null;
        TunnelStarter starter = null;
        TunnelSettings tunnelConfig = null;

        // With no previous config every part is built. Otherwise a part is rebuilt only when Objects.equals
        // fails for its spec. Parts left null are not pushed to the tunnel.
        if (previous == null
                || !Objects.equals(previous.transportFactorySpec, next.transportFactorySpec)
                || !Objects.equals(previous.networkProbeFactorySpec, next.networkProbeFactorySpec)) {
            // The transport and probe factories are rebuilt together even when only one spec
            // changed, and they are pushed as a pair.
            transportFactory = ClassInflater.INSTANCE.inflate(next.transportFactorySpec);
            if (next.networkProbeFactorySpec != null) {
                networkProbeFactory = ClassInflater.INSTANCE.inflate(next.networkProbeFactorySpec);
            } else {
                // With no probe spec, the default probe factory is used.
                networkProbeFactory = new DefaultNetworkProbeFactory();
            }
        }

        if (previous == null || !Objects.equals(previous.starterSpec, next.starterSpec)) {
            if(next.starterSpec == null){
                // With no starter spec, the starter does nothing except complete the provider at
                // once.
                starter = (context, config, provider, args) -> provider.complete();
            } else{
                starter = ClassInflater.INSTANCE.inflate(next.starterSpec);
            }
        }

        if (previous == null || !Objects.equals(previous.tunnelConfig, next.tunnelConfig)) {
            tunnelConfig = next.tunnelConfig;
            // An exception here, or in the inflations above, leaves the tunnel untouched, because
            // every listener call comes after this point.
            tunnelConfig.validate();
        }

        // Changes are pushed in this order: settings, then factories, then starter.
        if (tunnelConfig != null) {
            tunnel.onTunnelSettingsChanged(tunnelConfig);
        }
        if (transportFactory != null && networkProbeFactory != null) {
            tunnel.onFactoriesChanged(transportFactory, networkProbeFactory);
        }
        if (starter != null) {
            tunnel.onStarterChanged(starter);
        }
    }

    public final void applyConfigSafely(VpnServiceConfigListener tunnel, VpnServiceConfig vpnConfig, boolean secondTry) {
        try {
            applyConfig(tunnel, vpnConfig, config);
            // config is updated only after a successful apply. So if an apply with a new
            // starterSpec fails, the next call still treats starterSpec as changed.
            config = vpnConfig;
        } catch (InvalidConfigException e) {
            log.e(e, "");
            if (!secondTry) {
                // On the first failure, the provider's config is reset to default on the executor,
                // then reloaded and applied again with secondTry true.
                Task
                        .call(() -> {
                            Uri uri = VpnConfigProvider.getUri(context);
                            context.getContentResolver().call(uri, "reset_to_default_vpn_config", null, null);
                            return null;
                        }, executor)
                        .continueWithTask(task -> applyConfigAsync(tunnel, true));
            } else {
                // A second failure is rethrown unchecked from inside the task continuation.
                throw new RuntimeException(e);
            }
        }
    }

    public final Task<Void> applyConfigAsync(VpnServiceConfigListener tunnel, boolean secondTry) {
        // Kept for the holder's listener, which re-applies for the current tunnel.
        this.tunnel = tunnel;
        // Both the load and the apply step run on the executor.
        return Task.call(this::loadConfig, executor)
                .continueWith(task -> {
                    VpnServiceConfig vpnConfig = task.getResult();
                    // A null loaded config is replaced with VpnConfigProvider.defaultConfig rather than
                    // applied as null.
                    if (vpnConfig == null) {
                        vpnConfig = VpnConfigProvider.defaultConfig(context);
                    }
                    applyConfigSafely(tunnel, vpnConfig, secondTry);
                    return null;
                }, executor, null);
    }
}
