/*
 * A Parcelable that carries no data, so any two instances are alike and CREATOR rebuilds one
 * without reading anything.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyParcel2 implements Parcelable {

    public static final Parcelable.Creator<EmptyParcel2> CREATOR = new Parcelable.Creator<EmptyParcel2>() {
        public EmptyParcel2 createFromParcel(Parcel in) {
            return new EmptyParcel2(in);
        }

        public EmptyParcel2[] newArray(int size) {
            return new EmptyParcel2[size];
        }
    };

    public EmptyParcel2() {
    }

    public EmptyParcel2(Parcel in) {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which is why the Parcel constructor reads nothing. Adding a field means
     * writing and reading it in the same order in both places.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }
}
