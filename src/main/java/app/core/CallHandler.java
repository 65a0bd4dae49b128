package app.core;

import android.os.Parcelable;

/**
 * Handles calls (Parcelables) that the VPN side sends to the library; onVpnCall receives every
 * call and dispatch handles one of the type this handler is for.
 */
public interface CallHandler<T> {

    /**
     * Receives a call already of this handler's type T.
     */
    void dispatch(T call);

    void onVpnCall(Parcelable call);
}
