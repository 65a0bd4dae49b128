package unified.vpn.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import app.core.InitProviderBase;
import app.core.TunnelSettings;
import app.core.VpnServiceConfig;
import g.b.e.a.ClassSpec;

/**
 * Serves the VPN config through ContentResolver.call: "get_vpn_config" returns the stored config
 * or the default one under "vpn_config", "store_vpn_config" stores the one given under
 * "vpn_config", and "reset_to_default_vpn_config" drops the stored one.
 */
public class VpnConfigProvider extends InitProviderBase {

    public static final String KEY_CONFIG = "vpn_config";
    public static final String PREFS = "vpn_config_provider";

    public final Gson gson = new Gson();

    /**
     * The provider's uri; its authority is the package name plus ".vpn_config".
     */
    public static Uri getUri(Context context) {
        // The authority must match the one the provider is registered under, or calls find no
        // provider.
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".vpn_config").build();
    }

    /**
     * The default config: the Blst transport factory, the default probe factory and starter, and
     * a tunnel with MTU 1500 and an empty list of DNS servers.
     */
    public static VpnServiceConfig defaultConfig(Context context) {
        // For example, a fresh install gets MTU 1500 and no DNS servers until a config is stored.
        return new VpnServiceConfig(new ClassSpec<>(BlstTransportFactory.class.getName()), null, null,
                new TunnelSettings(1500, new ArrayList<>()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Opened on every call. Android caches the SharedPreferences instance, so this is cheap.
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Always a Bundle, even for unknown methods, so callers never get null here.
        Bundle result = new Bundle();
        if ("get_vpn_config".equals(method)) {
            result.putParcelable(KEY_CONFIG, load(prefs));
        } else if ("store_vpn_config".equals(method) && extras != null) {
            extras.setClassLoader(VpnServiceConfig.class.getClassLoader());
            // A missing "vpn_config" gives null. Gson writes that as "null", which load reads back
            // as the default.
            VpnServiceConfig config = extras.getParcelable(KEY_CONFIG);
            // commit writes before returning, so a get right after this call sees the new config.
            prefs.edit().putString(KEY_CONFIG, gson.toJson(config)).commit();
        } else if ("reset_to_default_vpn_config".equals(method)) {
            prefs.edit().remove(KEY_CONFIG).commit();
        }
        return result;
    }

    /**
     * A missing or unreadable stored config gives the default.
     */
    public VpnServiceConfig load(SharedPreferences prefs) {
        String json = prefs.getString(KEY_CONFIG, null);
        VpnServiceConfig config = null;
        if (json != null) {
            try {
                config = gson.fromJson(json, VpnServiceConfig.class);
            } catch (JsonParseException e) {
                config = null;
            }
        }
        return config != null ? config : defaultConfig(getContext());
    }
}
