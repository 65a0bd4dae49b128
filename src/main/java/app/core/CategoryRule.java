package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rule of the services config that applies to a category. Part of ServicesConfig's parcel.
 */
public class CategoryRule implements Parcelable {

    public static final Parcelable.Creator<CategoryRule> CREATOR = new Parcelable.Creator<CategoryRule>() {
        public CategoryRule createFromParcel(Parcel in) {
            // Creates an empty rule without reading the parcel, because writeToParcel writes
            // nothing; fields need matching order on both sides.
            return new CategoryRule();
        }

        public CategoryRule[] newArray(int size) {
            return new CategoryRule[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
