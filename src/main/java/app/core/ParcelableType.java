package app.core;

import android.os.Parcelable;

/**
 * Base handler that records the Parcelable class it handles; onVpnCall passes only calls of that
 * class on to dispatch.
 */
public abstract class ParcelableType<T extends Parcelable> implements CallHandler<T> {

    public final Class<T> parcelableClass;

    public ParcelableType(Class<T> clazz) {
        this.parcelableClass = clazz;
    }

    public Class<T> getParcelableClass() {
        return parcelableClass;
    }

    @Override
    public void onVpnCall(Parcelable call) {
        if (parcelableClass.isInstance(call)) {
            dispatch(parcelableClass.cast(call));
        }
    }

}
