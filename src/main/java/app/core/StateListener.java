/*
 * asInterface returns the local Stub for a same-process binder and a Proxy otherwise. The Proxy
 * writes the interface token and then the two counters in order, received before sent, and
 * transacts synchronously. The Stub checks the token, reads the two longs back in the same order,
 * calls onTrafficUpdate and writes an empty reply.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that receives traffic counters. Stub handles incoming calls and Proxy marshals
 * outgoing ones.
 */
public interface StateListener extends IInterface {

    void onTrafficUpdate(long bytesIn, long bytesOut) throws RemoteException;

    abstract class Stub extends Binder implements StateListener {
        private static final String DESCRIPTOR = "unified.vpn.sdk.IStateListener";
        /**
         * The only call code; Stub and Proxy must agree on it.
         */
        static final int TRANSACTION_onTrafficUpdate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static StateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof StateListener) {
                return (StateListener) iin;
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
                // Replies to the framework's query for this binder's descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTrafficUpdate: {
                    // Throws SecurityException if the token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // bytesIn is read before bytesOut, the order the Proxy writes them; swapping
                    // either side swaps the counters.
                    long bytesIn = data.readLong();
                    long bytesOut = data.readLong();
                    this.onTrafficUpdate(bytesIn, bytesOut);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements StateListener {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTrafficUpdate(long bytesIn, long bytesOut) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(bytesIn);
                    data.writeLong(bytesOut);
                    // Flags 0 makes the call wait for the reply, so readException can rethrow what
                    // the remote side threw.
                    remote.transact(TRANSACTION_onTrafficUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally, so the pooled parcels return even on a RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
