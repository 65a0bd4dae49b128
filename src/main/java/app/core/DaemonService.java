/*
 * Defines a Binder IPC contract with one call, sendCommand, which carries an int command, an
 * optional Bundle and a callback binder across processes. Stub is the receiving side: onTransact
 * unpacks the parcel in the order Proxy writes it (interface token, command, a 1/0 presence flag
 * followed by the Bundle, then the callback binder) and calls sendCommand on the local
 * implementation. Proxy is the sending side, and asInterface returns one when the binder belongs
 * to another process. Both sides must keep the same field order and descriptor string, or the
 * other end misreads the parcel.
 */
package app.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DaemonService extends IInterface {
    /**
     * Send command to daemons process.
     */
    void sendCommand(final int cmd, final Bundle data, CallbackHolder callback) ;

    abstract class Stub extends Binder implements DaemonService {
        private static final String DESCRIPTOR = "unified.vpn.sdk.IDaemonsService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, so asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDaemonsService interface, generating
         * a proxy if needed.
         */
        public static DaemonService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so the object is
            // returned directly and calls avoid marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DaemonService))) {
                return ((DaemonService) iin);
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
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with
                // DESCRIPTOR tells a client which interface it reached.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendCommand: {
                    // Throws a SecurityException if the caller's interface token does not match
                    // DESCRIPTOR, before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    int cmd;
                    cmd = data.readInt();
                    Bundle bundle;
                    // The presence flag mirrors Proxy: 0 means the caller passed a null Bundle,
                    // and any other value means a Bundle follows.
                    if ((0 != data.readInt())) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    CallbackHolder callback;
                    callback = CallbackHolder.BundleCallback.asInterface(data.readStrongBinder());
                    this.sendCommand(cmd, bundle, callback);
                    // Writes the success header that Proxy reads back with readException.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements DaemonService {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendCommand(int cmd, Bundle data, CallbackHolder holder) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(cmd);
                        if ((data != null)) {
                            _data.writeInt(1);
                            data.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // A null holder is sent as a null binder, which the receiving asInterface
                        // turns back into a null callback.
                        _data.writeStrongBinder((((holder != null)) ? (holder.asBinder()) : (null)));
                        // Flags 0 makes this a blocking two-way call, so the thread waits until
                        // the remote onTransact returns.
                        this.remote.transact(Stub.TRANSACTION_sendCommand, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        // Both parcels come from a pool and go back to it here, even when transact
                        // throws.
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    // sendCommand declares no checked exceptions, so the RemoteException escapes
                    // through the generic helper instead of being wrapped.
                    throw sneakyThrow(e);
                }
            }

            // Rethrows the checked exception unchanged without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * The code of sendCommand, FIRST_CALL_TRANSACTION (1), which onTransact dispatches on.
         */
        static final int TRANSACTION_sendCommand = (IBinder.FIRST_CALL_TRANSACTION);
    }
}
