package g.b.e.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Class spec: names the class that the inflator builds (through its no-argument constructor).
 * Specs naming the same class are equal, so a config change is seen only when the class changes.
 */
public class ClassSpec<T> implements Parcelable {

    /**
     * Gson fills this field from the JSON key "type".
     */
    @SerializedName("type")
    public final String type;

    public ClassSpec(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // Only type counts, so two specs with null types are equal.
        return o instanceof ClassSpec && Objects.equals(type, ((ClassSpec<?>) o).type);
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
        // The parcel holds only the type string, which createFromParcel reads back.
        dest.writeString(type);
    }

    public static final Creator<ClassSpec> CREATOR = new Creator<ClassSpec>() {
        @Override
        public ClassSpec createFromParcel(Parcel in) {
            return new ClassSpec(in.readString());
        }

        @Override
        public ClassSpec[] newArray(int size) {
            return new ClassSpec[size];
        }
    };
}
