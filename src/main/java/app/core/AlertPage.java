package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The page the services config shows when a category is blocked. Part of ServicesConfig's parcel.
 */
public class AlertPage implements Parcelable {

    public static final Parcelable.Creator<AlertPage> CREATOR = new Parcelable.Creator<AlertPage>() {
        public AlertPage createFromParcel(Parcel in) {
            // Reads nothing, matching writeToParcel, which writes nothing; any field added must be
            // written and read in the same order.
            return new AlertPage();
        }

        public AlertPage[] newArray(int size) {
            return new AlertPage[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
