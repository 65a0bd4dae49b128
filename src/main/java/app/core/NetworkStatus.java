/*
 * Immutable value for the phone's current network: connection kind, Wi-Fi SSID and BSSID, and
 * Wi-Fi security. Two statuses are equal when all four fields match, and hashCode is built from
 * the same fields.
 */
package app.core;

/**
 * Контейнер для хранения информации о текущей сети телефона
 */
public class NetworkStatus {

    public enum ConnectionType {
        /**
         * Each kind carries a fixed numeric code, with NONE as -1 and the connected kinds numbered
         * from 0 upward.
         */
        NONE(-1),
        MOBILE(0),
        WIFI(1),
        LAN(2);

        @SuppressWarnings("unused")
        public final int value;

        ConnectionType(int value) {
            this.value = value;
        }
    }

    public enum NetworkTechnology {
        WiFi,
        xRTT,
        CDMA,
        EDGE,
        EVDO_0,
        EVDO_A,
        GPRS,
        GSM,
        HSDPA,
        HSPA,
        HSUPA,
        UMTS,
        EHRPD,
        EVDO_B,
        HSPAP,
        IDEN,
        IWLAN,
        LTE,
        TD_SCDMA,
        UNKNOWN,
        NO_CONNECTION
    }

    public enum WifiSecurity {
        UNKNOWN,
        OPEN,
        SECURE
    }

    public final ConnectionType type;
    public final String ssid;
    public final String bssid;
    public final WifiSecurity security;

    public NetworkStatus(ConnectionType type, String ssid, String bssid, WifiSecurity security) {
        this.type = type;
        this.ssid = ssid;
        this.bssid = bssid;
        this.security = security;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // ssid and bssid are compared by calling equals on this object's values, so both must be
        // non-null here. type and security are enums and are compared by identity.
        NetworkStatus status = (NetworkStatus) o;
        return type == status.type
                && ssid.equals(status.ssid)
                && bssid.equals(status.bssid)
                && security == status.security;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals uses, with the usual multiplier of 31, so
        // equal statuses get equal hashes. A null field throws NullPointerException.
        int result = type.hashCode();
        result = 31 * result + ssid.hashCode();
        result = 31 * result + bssid.hashCode();
        result = 31 * result + security.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "NetworkStatus{"
                + "type="
                + type
                + ", ssid='"
                + ssid
                + '\''
                + ", bssid='"
                + bssid
                + '\''
                + ", security="
                + security
                + '}';
    }
}
