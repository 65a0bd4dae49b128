package app.core;

import android.net.NetworkInfo;

/**
 * Help class for comparing two instances of {@link NetworkInfo} object.
 */
public class NetworkInfoExtended implements NetworkState {

    public final NetworkInfo networkInfo;

    public NetworkInfoExtended(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    @Override
    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when both hold no NetworkInfo, or when extra info (null-aware), detailed state,
        // state and type all match. Objects that are not NetworkState compare by identity.
        if (obj instanceof NetworkState) {
            NetworkInfo info = ((NetworkState) obj).getNetworkInfo();
            if (networkInfo == null && info == null) {
                return true;
            } else if (networkInfo != null && info != null) {
                String e1 = networkInfo.getExtraInfo();
                String e2 = info.getExtraInfo();
                boolean equal;
                if (e1 == null && e2 == null) {
                    equal = true;
                } else if (e1 == null || e2 == null) {
                    equal = false;
                } else {
                    equal = e1.equals(e2);
                }

                return equal
                        && networkInfo.getDetailedState() == info.getDetailedState()
                        && networkInfo.getState() == info.getState()
                        && networkInfo.getType() == info.getType();
            } else {
                return false;
            }
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // From the state and type that equals compares, so equal wrappers hash alike.
        return networkInfo != null ? 31 * networkInfo.getState().hashCode() + networkInfo.getType() : 0;
    }

    @Override
    public boolean isConnected() {
        // A missing NetworkInfo counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public String toString() {
        return "NetworkInfoExtended{" +
                "networkInfo=" + networkInfo +
                '}';
    }
}
