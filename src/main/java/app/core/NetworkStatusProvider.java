/*
 * Gives a one-time view of the current network: Wi-Fi identity comes from WifiManager, and the
 * connection type comes from the active network in ConnectivityManager. create picks the subclass
 * by SDK level. Subclasses supply only getSecurityType, which getNetworkState calls while Wi-Fi is
 * connected or still obtaining an address.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.core.NetworkStatus.ConnectionType;
import app.core.NetworkStatus.WifiSecurity;

import java.util.concurrent.Executors;

/**
 * Builds a NetworkStatus snapshot from the Wi-Fi and connectivity managers; subclasses supply only
 * the Wi-Fi security classification.
 */
public abstract class NetworkStatusProvider {

    public static final Logger LOG = new Logger("NetworkStatusProvider");

    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;

    public NetworkStatusProvider(WifiManager wifiManager, ConnectivityManager connectivityManager) {
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    @SuppressLint("WifiManagerPotentialLeak")
    public static NetworkStatusProvider create(Context context,
            EventBus eventBus, NetworkStateMonitor networkMonitor) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // API 29 and later get the subclass with the event bus, a monitor and its own single-thread
        // scheduler; older releases use WifiSecurityResolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new Api29NetworkStatusProvider(context, wifiManager, connectivityManager,
                    eventBus, networkMonitor, Executors.newSingleThreadScheduledExecutor());
        } else {
            return new WifiSecurityResolver(wifiManager, connectivityManager);
        }
    }

    /**
     * Removes every double quote, not only the surrounding ones, and turns null into "". For
     * example, "\"Home\"" becomes Home.
     */
    public String stripQuotes(String str) {
        if (str != null) {
            return str.replace("\"", "");
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public synchronized NetworkStatus getNetworkState() {
        // These defaults are returned when a manager is null or nothing is connected.
        ConnectionType networkType = ConnectionType.NONE;
        String ssid = "";
        String bssid = "";
        WifiSecurity securityType = WifiSecurity.UNKNOWN;
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(
                        connectionInfo.getSupplicantState());
                // OBTAINING_IPADDR counts as connected, so SSID, BSSID and security are reported
                // before an address is assigned.
                if (state == NetworkInfo.DetailedState.CONNECTED
                        || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    ssid = stripQuotes(connectionInfo.getSSID());
                    bssid = stripQuotes(connectionInfo.getBSSID());
                    securityType = getSecurityType(connectionInfo);
                }
            }
        }
        // The Wi-Fi fields and the type are worked out independently, so a result can carry an
        // SSID while its type is MOBILE.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                switch (activeNetworkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = ConnectionType.WIFI;
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        networkType = ConnectionType.LAN;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = ConnectionType.MOBILE;
                        break;
                    // Any other active network type leaves the type as NONE.
                    default:
                        break;
                }
            }
        }
        return new NetworkStatus(networkType, ssid, bssid, securityType);
    }

    @SuppressLint("MissingPermission")
    public abstract WifiSecurity getSecurityType(WifiInfo wifiInfo);
}
