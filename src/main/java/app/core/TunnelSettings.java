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
public class TunnelSettings implements Parcelable {

    public static final Parcelable.Creator<TunnelSettings> CREATOR = new Parcelable.Creator<TunnelSettings>() {
        public TunnelSettings createFromParcel(Parcel in) {
            // The read order must match writeToParcel: mtu first, then the DNS list.
            return new TunnelSettings(in.readInt(), in.createStringArrayList());
        }

        public TunnelSettings[] newArray(int size) {
            return new TunnelSettings[size];
        }
    };

    @SerializedName("mtu")
    public final int mtu;

    /**
     * Empty means the system's DNS servers.
     */
    @SerializedName("dns")
    public final List<String> dnsServers;

    public TunnelSettings(int mtu, List<String> dnsServers) {
        this.mtu = mtu;
        // A null list becomes an empty one, so validate, equals and writeToParcel never see null.
        // A non-null list is kept as given, not copied.
        this.dnsServers = dnsServers == null ? new ArrayList<>() : dnsServers;
    }

    /**
     * Throws when the MTU is not positive or a DNS server entry is empty.
     */
    public void validate() throws InvalidConfigException {
        // No upper bound is checked: 1500 passes, while 0 and -1 throw.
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
        if (!(o instanceof TunnelSettings)) {
            return false;
        }
        TunnelSettings other = (TunnelSettings) o;
        // List equality depends on order. [a, b] differs from [b, a], so reordering the DNS
        // servers counts as a change.
        return mtu == other.mtu && Objects.equals(dnsServers, other.dnsServers);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal configs get equal hashes.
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
