/*
 * Declares a one-method Binder interface with its stub and proxy. A caller turns an IBinder into a
 * CallbackHolder with asInterface and calls onResult; Proxy writes the descriptor, a presence flag
 * and the bundle into a parcel, and the stub's onTransact reads them back in that order before
 * calling the subclass's onResult.
 */
package app.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that carries a command's result bundle back to the process that sent it.
 * BundleCallback is the Stub side; its Proxy marshals the call.
 */
public interface CallbackHolder extends IInterface {

    void onResult(Bundle result) throws RemoteException;

    abstract class BundleCallback extends Binder implements CallbackHolder {
        private static final String DESCRIPTOR = "unified.vpn.sdk.ICallbackHolder";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Registering the descriptor lets queryLocalInterface return this stub inside its own
         * process.
         */
        public BundleCallback() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CallbackHolder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process yields the stub itself, so calls stay direct; any
            // other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CallbackHolder) {
                return (CallbackHolder) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                // The int mirrors the Proxy's write: 0 means a null bundle, any other value means
                // a bundle follows.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onResult(bundle);
                // Lets the Proxy's readException return normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements CallbackHolder {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
