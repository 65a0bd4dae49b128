/*
 * VPN states that cross process boundaries, each written to a Parcel as its ordinal.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VPN's state, as the state controller reports it and listeners receive it.
 */
public enum VpnEvent implements Parcelable {
    IDLE,
    CONNECTING_CREDENTIALS,
    CONNECTING_PERMISSIONS,
    CONNECTING_VPN,
    CONNECTED,
    PAUSED,
    DISCONNECTING,
    ERROR,
    UNKNOWN;

    public static final Creator<VpnEvent> CREATOR = new Creator<VpnEvent>() {
        @Override
        public VpnEvent createFromParcel(Parcel in) {
            // Reads the ordinal back as an index, e.g. CONNECTED is written as 4 and read as
            // values()[4]. Declaration order is the wire format, so both processes must declare
            // the constants in the same order.
            return VpnEvent.values()[in.readInt()];
        }

        @Override
        public VpnEvent[] newArray(int size) {
            return new VpnEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
