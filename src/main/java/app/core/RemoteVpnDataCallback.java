/*
 * Binder interface for delivering a Bundle of VPN data across processes. Stub is the receiving
 * side: it registers itself under the descriptor, and onTransact unpacks transaction code 1 into
 * onData. asInterface returns the local object when the binder belongs to this process. Otherwise
 * it wraps the binder in Proxy, which writes the descriptor, a presence flag and the Bundle, and
 * sends them through transact.
 */
package app.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteVpnDataCallback extends IInterface {

    void onData(Bundle data);

    abstract class Stub extends Binder implements RemoteVpnDataCallback {

        private static final String DESCRIPTOR = "unified.vpn.sdk.IRemoteVpnDataCallback";
        static final int TRANSACTION_onData = 1;

        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        public static RemoteVpnDataCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            // queryLocalInterface finds the object only in the process that owns it; across
            // processes it gives null, and a Proxy is built instead.
            if ((iInterface != null) && (iInterface instanceof RemoteVpnDataCallback)) {
                return (RemoteVpnDataCallback) iInterface;
            }

            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != TRANSACTION_onData) {
                // An interface query is answered with the descriptor; any other unknown code falls
                // through to Binder's default handling.
                if (i == IBinder.INTERFACE_TRANSACTION) {
                    parcel2.writeString(Stub.DESCRIPTOR);
                    return true;
                }
                return super.onTransact(i, parcel, parcel2, i2);
            }
            // enforceInterface rejects a parcel whose leading token is not this descriptor, so
            // sender and receiver must use the same string.
            parcel.enforceInterface(Stub.DESCRIPTOR);
            // The int written before the Bundle says whether one follows; a 0 makes onData receive
            // null.
            onData(parcel.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(parcel) : null);
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements RemoteVpnDataCallback {

            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onData(Bundle bundle) {
                try {
                    Parcel parcelObtain = Parcel.obtain();
                    try {
                        parcelObtain.writeInterfaceToken(Stub.DESCRIPTOR);
                        // The presence flag is always 1 here, so bundle must not be null, or
                        // writeToParcel fails and the error is rethrown.
                        parcelObtain.writeInt(1);
                        bundle.writeToParcel(parcelObtain, 0);
                        // The flags argument is the constant 1, which equals IBinder.FLAG_ONEWAY,
                        // so transact returns without waiting for the receiver and no reply parcel
                        // is passed.
                        this.remote.transact(TRANSACTION_onData, parcelObtain, null, TRANSACTION_onData);
                    } finally {
                        // The parcel goes back to the pool even when writing or sending throws.
                        parcelObtain.recycle();
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            // Rethrows checked exceptions such as RemoteException without declaring them
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
