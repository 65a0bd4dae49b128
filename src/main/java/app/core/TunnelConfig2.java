package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import g.b.e.a.InvalidConfigException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The tunnel part of a VPN config: MTU and DNS servers of the tun interface. Configs with equal
 * values are equal, so VpnConfigManager pushes it only when it changes.
 */
public class TunnelConfig2 implements Parcelable {

    public static final Parcelable.Creator<TunnelConfig2> CREATOR = new Parcelable.Creator<TunnelConfig2>() {
        public TunnelConfig2 createFromParcel(Parcel in) {
            return new TunnelConfig2(in.readInt(), in.createStringArrayList());
        }

        public TunnelConfig2[] newArray(int size) {
            return new TunnelConfig2[size];
        }
    };

    @SerializedName("mtu")
    public final int mtu;

    /**
     * Empty means the system's DNS servers.
     */
    @SerializedName("dns")
    public final List<String> dnsServers;

    public TunnelConfig2(int mtu, List<String> dnsServers) {
        this.mtu = mtu;
        this.dnsServers = dnsServers == null ? new ArrayList<>() : dnsServers;
    }

    /**
     * Throws when the MTU is not positive or a DNS server entry is empty.
     */
    public void validate() throws InvalidConfigException {
        if (mtu <= 0) {
            throw new InvalidConfigException("Invalid tunnel mtu: " + mtu);
        }
        for (String dns : dnsServers) {
            if (dns == null || dns.isEmpty()) {
                throw new InvalidConfigException("Empty dns server in tunnel config");
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TunnelConfig2)) {
            return false;
        }
        TunnelConfig2 other = (TunnelConfig2) o;
        return mtu == other.mtu && Objects.equals(dnsServers, other.dnsServers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mtu, dnsServers);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mtu);
        dest.writeStringList(dnsServers);
    }
}
