package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item an ItemCursor walks over; it carries no data of its own across a parcel.
 */
public class CursorEntry implements Parcelable {

    public CursorEntry() {
    }

    /**
     * Reads nothing; must stay in step with writeToParcel.
     */
    public CursorEntry(Parcel in) {
    }

    /**
     * Writes no data, so an unparceled entry is a fresh empty one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CursorEntry> CREATOR = new Creator<CursorEntry>() {
        @Override
        public CursorEntry createFromParcel(Parcel in) {
            return new CursorEntry(in);
        }

        @Override
        public CursorEntry[] newArray(int size) {
            return new CursorEntry[size];
        }
    };
}
