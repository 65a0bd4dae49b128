/*
 * Both sides of a process boundary use the same interface: asInterface returns the local Stub when
 * the binder lives in this process and a Proxy otherwise. A Proxy call writes the interface token,
 * a presence flag and the parcelable into a Parcel. It then transacts synchronously with flags 0
 * and rethrows any exception the remote side wrote into the reply. The Stub's onTransact checks
 * the token, reads the same fields in the same order, calls the implementation and writes a clean
 * reply.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that receives VPN state changes and errors. Stub handles incoming calls and
 * Proxy marshals outgoing ones; a null argument travels as a 0 presence flag.
 */
public interface ServiceObserver extends IInterface {

    void onVpnEvent(VpnEvent event) throws RemoteException;

    void onVpnError(ErrorInfo error) throws RemoteException;

    abstract class Stub extends Binder implements ServiceObserver {
        private static final String DESCRIPTOR = "unified.vpn.sdk.IServiceObserver";
        /**
         * Stub and Proxy share these codes; reordering them would route a call to the other
         * method.
         */
        static final int TRANSACTION_onVpnEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onVpnError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in this process yields the Stub itself, so calls skip marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ServiceObserver) {
                return (ServiceObserver) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onVpnEvent: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 flag means the Proxy sent null; otherwise the event follows and is read
                    // by its CREATOR.
                    VpnEvent event = data.readInt() != 0 ? VpnEvent.CREATOR.createFromParcel(data) : null;
                    this.onVpnEvent(event);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVpnError: {
                    data.enforceInterface(DESCRIPTOR);
                    ErrorInfo error = data.readInt() != 0 ? ErrorInfo.CREATOR.createFromParcel(data) : null;
                    this.onVpnError(error);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Other codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements ServiceObserver {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onVpnEvent(VpnEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must be written first, since the Stub's enforceInterface reads it before
                    // anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onVpnEvent, data, reply, 0);
                    // Rethrows an exception the remote implementation raised; with none, it
                    // returns normally.
                    reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVpnError(ErrorInfo error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (error != null) {
                        data.writeInt(1);
                        error.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onVpnError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
