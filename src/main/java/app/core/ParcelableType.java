package app.core;

import android.os.Parcelable;

/**
 * Base handler that only records the Parcelable class it handles.
 */
public abstract class ParcelableType<T extends Parcelable> implements CallHandler<T> {

    public final Class<T> parcelableClass;

    public ParcelableType(Class<T> clazz) {
        this.parcelableClass = clazz;
    }

    public Class<T> getParcelableClass() {
        return parcelableClass;
    }

}
