package g.b.e.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Class spec: names the class that the inflator builds (through its no-argument constructor).
 * Specs naming the same class are equal, so a config change is seen only when the class changes.
 */
public class c<T> implements Parcelable {

    @SerializedName("type")
    public final String type;

    public c(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c && Objects.equals(type, ((c<?>) o).type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }

    public static final Creator<c> CREATOR = new Creator<c>() {
        @Override
        public c createFromParcel(Parcel in) {
            return new c(in.readString());
        }

        @Override
        public c[] newArray(int size) {
            return new c[size];
        }
    };
}
