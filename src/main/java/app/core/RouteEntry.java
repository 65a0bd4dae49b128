package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address and port of a connection, as listed in ConnectionInfo's inbound and outbound
 * routes; travels in parcels, and reports by its string form.
 */
public class RouteEntry implements Parcelable {

    public final String address;
    public final int port;

    public RouteEntry(String address, int port) {
        this.address = address;
        this.port = port;
    }

    /**
     * Reads in the order writeToParcel writes, address then port; change both together.
     */
    public RouteEntry(Parcel in) {
        this.address = in.readString();
        this.port = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeInt(port);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are among the written contents.
        return 0;
    }

    /**
     * Android finds the Parcelable factory by this static field name, CREATOR.
     */
    public static final Creator<RouteEntry> CREATOR = new Creator<RouteEntry>() {
        @Override
        public RouteEntry createFromParcel(Parcel in) {
            return new RouteEntry(in);
        }

        @Override
        public RouteEntry[] newArray(int size) {
            return new RouteEntry[size];
        }
    };

    @Override
    public String toString() {
        return "RouteEntry{address='" + address + "', port=" + port + '}';
    }
}
