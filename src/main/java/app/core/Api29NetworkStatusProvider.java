package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.concurrent.ScheduledExecutorService;

/**
 * NetworkStatusProvider for API 29 and later, where saved Wi-Fi configurations are no longer
 * readable: the security comes from WifiInfo itself (API 31+), otherwise it stays UNKNOWN.
 */
public class Api29NetworkStatusProvider extends NetworkStatusProvider {

    public final Context context;
    public final EventBus eventBus;
    public final NetworkStateMonitor networkMonitor;
    public final ScheduledExecutorService executor;

    public Api29NetworkStatusProvider(Context context, WifiManager wifiManager,
            ConnectivityManager connectivityManager, EventBus eventBus,
            NetworkStateMonitor networkMonitor, ScheduledExecutorService executor) {
        super(wifiManager, connectivityManager);
        this.context = context;
        this.eventBus = eventBus;
        this.networkMonitor = networkMonitor;
        this.executor = executor;
    }

    @Override
    public NetworkStatus.WifiSecurity getSecurityType(WifiInfo wifiInfo) {
        return securityOf(wifiInfo);
    }

    /**
     * OPEN for an open network, SECURE for any other known security type, UNKNOWN below API 31
     * or when WifiInfo does not know it.
     */
    public static NetworkStatus.WifiSecurity securityOf(WifiInfo wifiInfo) {
        // getCurrentSecurityType exists only from API 31 (S), so this check must come before the
        // call; a null WifiInfo gets the same answer.
        if (wifiInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return NetworkStatus.WifiSecurity.UNKNOWN;
        }
        int type = wifiInfo.getCurrentSecurityType();
        // Checked first so that an unknown type does not fall through to SECURE below.
        if (type == WifiInfo.SECURITY_TYPE_UNKNOWN) {
            return NetworkStatus.WifiSecurity.UNKNOWN;
        }
        // Every known type other than open, such as WPA2 or WPA3, counts as SECURE.
        return type == WifiInfo.SECURITY_TYPE_OPEN
                ? NetworkStatus.WifiSecurity.OPEN : NetworkStatus.WifiSecurity.SECURE;
    }
}
