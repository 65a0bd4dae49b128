/*
 * Reports the device's current network: the connection type, Wi-Fi SSID, BSSID and security, the
 * cellular technology, and whether only IPv6 addresses exist. Each query asks the injected
 * managers for the WifiManager and ConnectivityManager again and caches nothing, so results
 * reflect the moment of the call. getNetworkSnapshot merges both managers into a NetworkStatus and
 * uses getWifiSecurity for the security field; getConnectionType is read from that snapshot. A
 * null manager leads to default values instead of an exception.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.core.NetworkStatus.ConnectionType;
import app.core.NetworkStatus.WifiSecurity;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class NetworkStateProvider implements NetworkStateSource {

    public final Context context;
    public final NetworkHelper helper;
    public final NetworkManagers managers;

    public NetworkStateProvider(Context context, NetworkManagers managers, NetworkHelper helper) {

        this.managers = managers;
        this.context = context;
        this.helper = helper;
    }

    /**
     * Ignores the intent and builds a full snapshot on every call, including the Wi-Fi lookup, to
     * read only its type.
     */
    @Override
    public ConnectionType getConnectionType(Intent extras) {
        return getNetworkSnapshot().type;
    }

    @Override
    public int getNetworkType(Intent extras) {
        // The result is either a raw ConnectivityManager type constant such as TYPE_WIFI, or the
        // value field of ConnectionType.NONE when there is no manager, no active network, or the
        // network is not yet CONNECTED.
        int conn = NetworkStatus.ConnectionType.NONE.value;
        ConnectivityManager connectivityManager = managers.getConnectivityManager();
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // Only CONNECTED counts here. A network that is still connecting gives NONE, whereas
        // getNetworkSnapshot already accepts a connecting network.
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            conn = networkInfo.getType();
        }

        return conn;
    }

    /**
     * Returns a new NetworkMonitor on every call and passes this provider in as its source.
     */
    @Override
    public NetworkMonitor createSnapshot() {
        return new NetworkMonitor(context,this,helper);
    }


    /**
     * Synchronized, so concurrent snapshot calls on this instance run one at a time; none of the
     * other methods here take the lock.
     */
    @Override
    public synchronized NetworkStatus getNetworkSnapshot() {
        // These defaults mean no network. They are returned unchanged when both managers are null,
        // and the Wi-Fi fields keep them when Wi-Fi is not connected.
        ConnectionType connectionType = ConnectionType.NONE;
        String bssid = "";
        String ssid = "";
        WifiSecurity wifiSecurity = WifiSecurity.UNKNOWN;

        WifiManager wifiManager = managers.getWifiManager();
        ConnectivityManager connectivityManager = managers.getConnectivityManager();

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                SupplicantState supplicantState = wifiInfo.getSupplicantState();
                NetworkInfo.DetailedState detailedState =
                        WifiInfo.getDetailedStateOf(supplicantState);
                // OBTAINING_IPADDR is accepted, so the SSID is already reported while the address
                // is still being assigned. Wi-Fi details and the connection type are decided
                // separately. A Wi-Fi link that is associated while another network is active can
                // therefore give a MOBILE type with a Wi-Fi SSID.
                if (detailedState == NetworkInfo.DetailedState.CONNECTED
                        || detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    // Android returns some SSIDs wrapped in double quotes; for example "Home"
                    // comes out as Home.
                    ssid = stripQuotes(wifiInfo.getSSID());
                    bssid = stripQuotes(wifiInfo.getBSSID());
                    wifiSecurity = getWifiSecurity(wifiInfo);
                }
            }
        }

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Connecting networks count too, so the type can be set before the link is fully up.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // All five mobile variants map to MOBILE, Wi-Fi maps to WIFI and Ethernet maps to
                // LAN. Any other type, such as a VPN or Bluetooth network, keeps NONE.
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        connectionType = ConnectionType.MOBILE;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        connectionType = ConnectionType.WIFI;
                        break;

                    case ConnectivityManager.TYPE_ETHERNET:
                        connectionType = ConnectionType.LAN;
                        break;
                    default:
                        break;
                }
            }
        }

        return new NetworkStatus(connectionType, ssid, bssid, wifiSecurity);
    }

    /**
     * Removes every double quote, including any inside the name, not only the enclosing pair. Null
     * becomes the empty string.
     */
    public String stripQuotes(String value) {
        if (value != null) {
            return value.replace("\"", "");
        }
        return "";
    }

    /**
     * Gives UNKNOWN below API 23, when there is no WifiManager, when fine location is not granted,
     * or when no configured network matches. Context.checkSelfPermission exists only from API 23,
     * so the version test must run before it. Otherwise it finds the saved configuration with the
     * same networkId: OPEN if it allows KeyMgmt.NONE, else SECURE.
     */
    public WifiSecurity getWifiSecurity(WifiInfo wifiInfo) {
        WifiSecurity result = WifiSecurity.UNKNOWN;
        WifiManager wifiManager = managers.getWifiManager();
        if (wifiManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                if (configurations != null) {
                    for (WifiConfiguration configuration : configurations) {
                        if (wifiInfo.getNetworkId() == configuration.networkId) {
                            if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                                result = WifiSecurity.OPEN;
                            } else {
                                result = WifiSecurity.SECURE;
                            }
                            // The first configuration with a matching networkId decides the
                            // result.
                            break;
                        }
                    }

                }
            }
        }
        return result;
    }

    /**
     * The result is NO_CONNECTION when there is no active network or it is not CONNECTED. It is
     * UNKNOWN when there is no manager, when the connected type is neither Wi-Fi nor mobile
     * (Ethernet, for example), or when the mobile subtype is not listed below.
     */
    @Override
    public NetworkStatus.NetworkTechnology getConnectionKind() {
        NetworkStatus.NetworkTechnology kind = NetworkStatus.NetworkTechnology.UNKNOWN;
        ConnectivityManager connectivityManager = managers.getConnectivityManager();
        // A missing manager gives UNKNOWN, not NO_CONNECTION.
        if (connectivityManager == null) return kind;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    kind = NetworkStatus.NetworkTechnology.WiFi;
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    // For mobile networks the TelephonyManager subtype picks the technology. Any
                    // subtype without a case here, such as NETWORK_TYPE_NR, leaves UNKNOWN.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            kind = NetworkStatus.NetworkTechnology.xRTT;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            kind = NetworkStatus.NetworkTechnology.CDMA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            kind = NetworkStatus.NetworkTechnology.EDGE;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            kind = NetworkStatus.NetworkTechnology.EHRPD;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            kind = NetworkStatus.NetworkTechnology.EVDO_0;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            kind = NetworkStatus.NetworkTechnology.EVDO_A;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            kind = NetworkStatus.NetworkTechnology.EVDO_B;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            kind = NetworkStatus.NetworkTechnology.GPRS;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            kind = NetworkStatus.NetworkTechnology.HSDPA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            kind = NetworkStatus.NetworkTechnology.HSPA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            kind = NetworkStatus.NetworkTechnology.HSUPA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            kind = NetworkStatus.NetworkTechnology.IDEN;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            kind = NetworkStatus.NetworkTechnology.LTE;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            kind = NetworkStatus.NetworkTechnology.UMTS;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            kind = NetworkStatus.NetworkTechnology.HSPAP;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            kind = NetworkStatus.NetworkTechnology.GSM;
                            break;
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            kind = NetworkStatus.NetworkTechnology.TD_SCDMA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            kind = NetworkStatus.NetworkTechnology.IWLAN;
                            break;
                    }
                    break;

            }
        } else {
            // This also covers a network that is still connecting, since only CONNECTED reaches
            // the switch above.
            kind = NetworkStatus.NetworkTechnology.NO_CONNECTION;
        }
        return kind;
    }

    // True when a non-local IPv6 address exists but no non-local IPv4 address.
    @Override
    public boolean isIpv6Only() {
        Boolean onlyIpv6 = false;
        boolean ipv6 = false;
        boolean ipv4 = false;

        // Any exception or error while listing interfaces or addresses is swallowed, and the flags
        // found up to that point decide the result. A failure before any address is seen gives
        // false.
        try {
            Enumeration<NetworkInterface> list = NetworkInterface
                    .getNetworkInterfaces();
            outer: while (list.hasMoreElements()) {
                NetworkInterface networkInterface = list.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface
                        .getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()) {
                        // Each flag is set once. After ipv4 is true, further IPv4 addresses fall
                        // through to the IPv6 test, which they fail.
                        if (!ipv4 && inetAddress instanceof Inet4Address) {
                            ipv4 = true;
                        } else if (!ipv6
                                && inetAddress instanceof Inet6Address) {
                            ipv6 = true;
                        }

                        if (ipv6 && ipv4) {
                            break outer;
                        }
                    }
                }

            }

        } catch (Throwable t) {

        }

        if (ipv6 && !ipv4) {
            onlyIpv6 = true;
        }

        return onlyIpv6;
    }

}
