/*
 * A Parcelable with no state: nothing is written to the parcel and nothing is read back, so every
 * unparcelled copy is the same as a fresh one.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The connection request a start was made with; it travels inside ServiceState.
 */
public class ConnectionRequest implements Parcelable {

    /**
     * Android finds this static field by name when it rebuilds the object from a parcel.
     */
    public static final Creator<ConnectionRequest> CREATOR = new Creator<ConnectionRequest>() {
        @Override
        public ConnectionRequest createFromParcel(Parcel in) {
            return new ConnectionRequest(in);
        }

        @Override
        public ConnectionRequest[] newArray(int size) {
            return new ConnectionRequest[size];
        }
    };

    public ConnectionRequest() {
    }

    /**
     * Any field added later must be read here in the same order that writeToParcel writes it.
     */
    public ConnectionRequest(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
