/*
 * Parcelable with no fields: writeToParcel writes nothing and the creator reads nothing, returning
 * a new Category, so every instance read from a parcel is blank.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A content category of the services config. Part of ServicesConfig's parcel.
 */
public class Category implements Parcelable {

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel in) {
            return new Category();
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
