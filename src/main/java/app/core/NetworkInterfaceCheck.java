/*
 * Reports the active network interface as an already completed CheckResult named network
 * interface. When NetworkStateSource reports no connection, the result is "no" with false;
 * otherwise it is a coarse type label with true.
 */
package app.core;

import android.net.ConnectivityManager;

import bolts.Task;

public class NetworkInterfaceCheck implements RouteInfo {

    public final NetworkStateSource connectivity;

    public NetworkInterfaceCheck(NetworkStateSource connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public Task<CheckResult> check() {
        CheckResult result;
        // The connection status is checked first, so getNetworkType is consulted only when some
        // connection exists.
        if (connectivity.getNetworkStatus().type == NetworkStatus.ConnectionType.NONE) {
            result = new CheckResult("network interface", "no", "", false);
        } else {
            // The mobile types map to "mobile", Wi-Fi to "wifi", Ethernet to "ethernet" and
            // anything else to "other".
            int type = connectivity.getNetworkType(null);
            String typeStr;
            // Example: TYPE_MOBILE_HIPRI gives "mobile", while TYPE_BLUETOOTH, which has no case,
            // falls to the default and gives "other".
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                    typeStr = "mobile";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    typeStr = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    typeStr = "mobile";
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    typeStr = "mobile";
                    break;
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    typeStr = "mobile";
                    break;
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    typeStr = "mobile";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    typeStr = "ethernet";
                    break;
                default:
                    typeStr = "other";
            }
            result = new CheckResult("network interface", typeStr, "", true);
        }
        // The check does no asynchronous work. The result is wrapped in a task that is already
        // complete.
        return Task.forResult(result);
    }
}
