/*
 * Carries a VpnError across Parcel boundaries by writing it as a Serializable, so VpnError and
 * everything it holds must be serializable.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableWrapper implements Parcelable {
    public final VpnError payload;

    public ParcelableWrapper(VpnError payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one serializable write here must match the single read in the Parcel constructor
        // below.
        dest.writeSerializable(payload);
    }

    public ParcelableWrapper(Parcel in) {
        // The cast throws ClassCastException if the parcel holds some other serializable type.
        this.payload = (VpnError) in.readSerializable();
    }

    public static final Creator<ParcelableWrapper> CREATOR = new Creator<ParcelableWrapper>() {
        @Override
        public ParcelableWrapper createFromParcel(Parcel source) {
            return new ParcelableWrapper(source);
        }

        @Override
        public ParcelableWrapper[] newArray(int size) {
            return new ParcelableWrapper[size];
        }
    };
}
