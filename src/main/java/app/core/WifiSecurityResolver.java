/*
 * Decides whether the connected Wi-Fi network is open or secured by finding the saved
 * configuration with the same network id. No SDK-version or permission test runs before
 * getConfiguredNetworks here.
 */
package app.core;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiSecurityResolver extends NetworkStatusProvider {

    public WifiSecurityResolver(WifiManager wifiManager, ConnectivityManager connectivityManager){
        super(wifiManager, connectivityManager);
    }

    @SuppressLint("MissingPermission")
    @Override
    public NetworkStatus.WifiSecurity getSecurityType(WifiInfo wifiInfo) {
        // UNKNOWN is returned when there is no WifiManager, the configuration list is null, or no
        // networkId matches.
        NetworkStatus.WifiSecurity result = NetworkStatus.WifiSecurity.UNKNOWN;
        if(wifiManager == null){
            return result;
        }
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (wifiInfo.getNetworkId() == configuration.networkId) {
                    // Bit 0 of allowedKeyManagement set gives OPEN, anything else SECURE. wifiInfo
                    // must not be null once a configuration exists, or getNetworkId throws.
                    if (configuration.allowedKeyManagement.get(0)) {
                        result = NetworkStatus.WifiSecurity.OPEN;
                    } else {
                        result = NetworkStatus.WifiSecurity.SECURE;
                    }
                    return result;
                }
            }

        }


        return result;
    }

}
