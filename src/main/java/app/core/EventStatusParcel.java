/*
 * Wraps a VpnEvent so it can travel as a Parcelable. writeToParcel nests the event, and CREATOR
 * rebuilds the wrapper through the Parcel constructor, which reads the event back with VpnEvent's
 * class loader.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class EventStatusParcel implements Parcelable {
    public final VpnEvent status;

    public EventStatusParcel(VpnEvent status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
    }

    public static final Creator<EventStatusParcel> CREATOR =
            new Creator<EventStatusParcel>() {
                @Override
                public EventStatusParcel createFromParcel(Parcel source) {
                    return new EventStatusParcel(source);
                }

                @Override
                public EventStatusParcel[] newArray(int size) {
                    return new EventStatusParcel[size];
                }
            };

    public EventStatusParcel(Parcel in) {
        // A null event read from the parcel throws NullPointerException here, so a wrapper whose
        // status was null cannot be rebuilt.
        status = Objects.requireNonNull(in.readParcelable(VpnEvent.class.getClassLoader()));
    }
}
