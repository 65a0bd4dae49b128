package app.core;

import android.content.Context;
import android.net.wifi.WifiInfo;

import java.util.concurrent.ScheduledExecutorService;

/**
 * NetworkStateProvider for API 29 and later: Wi-Fi security comes from WifiInfo, since saved
 * configurations are no longer readable there.
 */
public class Api29NetworkStateProvider extends NetworkStateProvider {

    public final ScheduledExecutorService executor;

    public Api29NetworkStateProvider(Context context, NetworkManagers managers,
            ScheduledExecutorService executor, NetworkHelper helper) {
        super(context, managers, helper);
        this.executor = executor;
    }

    /**
     * Delegates to Api29NetworkStatusProvider.securityOf, so both providers agree: UNKNOWN for a
     * null WifiInfo or below API 31.
     */
    @Override
    public NetworkStatus.WifiSecurity getWifiSecurity(WifiInfo wifiInfo) {
        return Api29NetworkStatusProvider.securityOf(wifiInfo);
    }
}
