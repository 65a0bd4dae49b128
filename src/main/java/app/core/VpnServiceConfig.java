/*
 * Holds the VPN service config and moves it between processes as a Parcel, and in or out of JSON
 * through Gson's field names. The four parts are written and read in one fixed order: transport
 * factory spec, probe factory spec, starter spec, tunnel config. Each part is nested as a
 * Parcelable, so a null part is written as null and comes back as null, and a default probe or
 * starter survives the trip.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import g.b.e.a.ClassSpec;

/**
 * The VPN config VpnConfigProvider serves: class specs of the transport factory, network probe
 * factory and tunnel starter, and the tunnel config. A null probe or starter spec means the default.
 */
public class VpnServiceConfig implements Parcelable {

    public static final Parcelable.Creator<VpnServiceConfig> CREATOR = new Parcelable.Creator<VpnServiceConfig>() {
        public VpnServiceConfig createFromParcel(Parcel in) {
            return new VpnServiceConfig(in);
        }

        public VpnServiceConfig[] newArray(int size) {
            return new VpnServiceConfig[size];
        }
    };

    /**
     * The SerializedName keys are the JSON field names Gson reads and writes.
     */
    @SerializedName("transport_factory")
    public final ClassSpec<TransportFactory> transportFactorySpec;

    @SerializedName("network_probe_factory")
    public final ClassSpec<NetworkProbeFactory> networkProbeFactorySpec;

    @SerializedName("tunnel_starter")
    public final ClassSpec<TunnelStarter> starterSpec;

    @SerializedName("tunnel_config")
    public final TunnelSettings tunnelConfig;

    public VpnServiceConfig(ClassSpec<TransportFactory> transportFactorySpec,
                            ClassSpec<NetworkProbeFactory> networkProbeFactorySpec,
                            ClassSpec<TunnelStarter> starterSpec,
                            TunnelSettings tunnelConfig) {
        this.transportFactorySpec = transportFactorySpec;
        this.networkProbeFactorySpec = networkProbeFactorySpec;
        this.starterSpec = starterSpec;
        this.tunnelConfig = tunnelConfig;
    }

    @SuppressWarnings("unchecked")
    public VpnServiceConfig(Parcel in) {
        // Uses this class's loader so the nested ClassSpec and TunnelSettings classes can be found
        // when the parcel is read in another process.
        ClassLoader loader = VpnServiceConfig.class.getClassLoader();
        // The reads must stay in the same order as the writes in writeToParcel, or the fields get
        // swapped.
        transportFactorySpec = in.readParcelable(loader);
        networkProbeFactorySpec = in.readParcelable(loader);
        starterSpec = in.readParcelable(loader);
        tunnelConfig = in.readParcelable(loader);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writing a null spec keeps the null, and the Parcel constructor reads it back as null.
        dest.writeParcelable(transportFactorySpec, flags);
        dest.writeParcelable(networkProbeFactorySpec, flags);
        dest.writeParcelable(starterSpec, flags);
        dest.writeParcelable(tunnelConfig, flags);
    }
}
