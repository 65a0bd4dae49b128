/*
 * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads nothing.
 * VpnSdkCore.notifyServiceReady publishes a new instance on the event bus, so the event's type
 * alone carries its meaning.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceholderParcel implements Parcelable {

    public static final Parcelable.Creator<PlaceholderParcel> CREATOR = new Parcelable.Creator<PlaceholderParcel>() {
        @Override
        public PlaceholderParcel createFromParcel(Parcel in) {
            return new PlaceholderParcel(in);
        }

        @Override
        public PlaceholderParcel[] newArray(int size) {
            return new PlaceholderParcel[size];
        }
    };

    public PlaceholderParcel() {
    }

    public PlaceholderParcel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
