/*
 * A parcelable position within a list of CursorEntry items. next moves one step forward and shares
 * the same list rather than copying it. The list and the index cross a Parcel in that order, and
 * the Parcel constructor must read them back the same way.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ItemCursor implements Parcelable {

    public final List<CursorEntry> items;

    public final int index;

    public ItemCursor(List<CursorEntry> items, int index) {
        this.items = items;
        this.index = index;
    }

    public ItemCursor next() {
        int next = index + 1;
        // With three items, index 1 gives next 2, which is below 3, so a new cursor is returned.
        // Index 2 gives 3, which is not below 3, so the result is null.
        return next < items.size() ? new ItemCursor(items, next) : null;
    }

    public static final Parcelable.Creator<ItemCursor> CREATOR = new Parcelable.Creator<ItemCursor>() {
        public ItemCursor createFromParcel(Parcel in) {
            return new ItemCursor(in);
        }

        public ItemCursor[] newArray(int size) {
            return new ItemCursor[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
        dest.writeInt(this.index);
    }

    public ItemCursor(Parcel in) {
        this.items = in.createTypedArrayList(CursorEntry.CREATOR);
        this.index = in.readInt();
    }
}
