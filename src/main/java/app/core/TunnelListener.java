/*
 * asInterface returns the local Stub for a binder in this process and a Proxy for a remote one. A
 * Proxy call writes the interface token and the message string, transacts synchronously and
 * rethrows any remote exception from the reply. The Stub checks the token, reads the string and
 * calls onMessage.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that receives tunnel log lines. Stub handles incoming calls and Proxy marshals
 * outgoing ones.
 */
public interface TunnelListener extends IInterface {

    void onMessage(String message) throws RemoteException;

    abstract class Stub extends Binder implements TunnelListener {
        private static final String DESCRIPTOR = "unified.vpn.sdk.ITunnelListener";
        /**
         * The only call code; Stub and Proxy must use the same value.
         */
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static TunnelListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in this process yields the Stub itself, so onMessage runs as a direct call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof TunnelListener) {
                return (TunnelListener) iin;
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onMessage: {
                    // Throws SecurityException when the token written by the Proxy is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // writeString and readString also carry null, so a null message reaches
                    // onMessage as null.
                    this.onMessage(data.readString());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Other codes get Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements TunnelListener {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    remote.transact(TRANSACTION_onMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally, so the pooled parcels return even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
