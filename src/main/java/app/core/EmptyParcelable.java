/*
 * A Parcelable that carries no data. Writing puts nothing into the parcel and the Parcel
 * constructor reads nothing back, so unmarshalling always gives a fresh empty instance.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyParcelable implements Parcelable {
    /**
     * Android needs this static CREATOR to rebuild the object from a parcel, even though nothing
     * is read.
     */
    @SuppressWarnings("unused")
    public static final Creator<EmptyParcelable> CREATOR = new Creator<EmptyParcelable>() {
        @Override
        public EmptyParcelable createFromParcel(Parcel in) {
            return new EmptyParcelable(in);
        }

        @Override
        public EmptyParcelable[] newArray(int size) {
            return new EmptyParcelable[size];
        }
    };

    public EmptyParcelable() {

    }

    public EmptyParcelable(Parcel in) {
        //unused
    }

    @Override
    public int describeContents() {
        // Zero means the content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //unused
    }
}
