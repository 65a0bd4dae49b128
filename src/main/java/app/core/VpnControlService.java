/*
 * Defines the Binder contract for driving the VPN service from another process: starting a session
 * with a token, secret, optional extras and a callback, and announcing that the session stopped.
 * Stub.asInterface returns the local implementation when the binder lives in the same process and
 * wraps it in a Proxy otherwise. Proxy writes the interface token and the arguments in a fixed
 * order and makes a blocking transact call. Stub.onTransact checks the token, reads the arguments
 * in that same order and dispatches to the implementation. Both sides must agree on the
 * descriptor, the transaction codes and the field order.
 */
package app.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the VPN service: starts a session with a token and secret, and is told when
 * the session stopped. Stub handles incoming calls and Proxy marshals outgoing ones.
 */
public interface VpnControlService extends IInterface {

    /**
     * The outcome reaches the callback: onCompleted, or onResult with the error.
     */
    void startSession(String token, String secret, Bundle extras, RemoteCompletableCallback callback);

    /**
     * The callback's onCompleted, or onResult with the error, ends the stop.
     */
    void notifyStopped(RemoteCompletableCallback callback);

    abstract class Stub extends Binder implements VpnControlService {
        /**
         * Proxy writes this as the interface token and Stub checks it with enforceInterface, so a
         * descriptor changed on only one side makes every call fail that check.
         */
        private static final String DESCRIPTOR = "unified.vpn.sdk.IVpnControlService";

        /**
         * Proxy and Stub share these codes: startSession is FIRST_CALL_TRANSACTION and
         * notifyStopped is one higher.
         */
        static final int TRANSACTION_startSession = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_notifyStopped = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface on the same binder
            // return it, so in-process callers skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null and a local one gives the implementation itself. Any other
         * binder gets a new Proxy on each call.
         */
        public static VpnControlService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VpnControlService) {
                return (VpnControlService) iin;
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
                // Answers the descriptor to a caller that asks which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startSession: {
                    data.enforceInterface(DESCRIPTOR);
                    String token = data.readString();
                    String secret = data.readString();
                    // A nonzero flag means a Bundle follows and zero means null, matching the 1 or
                    // 0 that Proxy.startSession writes.
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // A null binder comes back as a null callback, since asInterface returns null
                    // for it.
                    RemoteCompletableCallback callback = RemoteCompletableCallback.Stub.asInterface(data.readStrongBinder());
                    this.startSession(token, secret, extras, callback);
                    // Marks the reply as successful, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyStopped: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyStopped(RemoteCompletableCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes other than these go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements VpnControlService {

            /**
             * The binder of the service side; both calls transact on it.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startSession(String token, String secret, Bundle extras, RemoteCompletableCallback callback) {
                // Both parcels come from the pool and are recycled in the finally block, whether
                // the call succeeds or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first, then the fields in exactly the order Stub.onTransact
                    // reads them.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    data.writeString(secret);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a blocking call that waits for the Stub's reply, not a
                    // one-way call.
                    remote.transact(TRANSACTION_startSession, data, reply, 0);
                    // Rethrows in this process an exception the service side recorded in the
                    // reply.
                    reply.readException();
                } catch (RemoteException e) {
                    // As in DaemonService, RemoteException escapes without being declared.
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyStopped(RemoteCompletableCallback callback) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_notifyStopped, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The cast to T is erased, so nothing is checked at runtime and the RemoteException is
             * thrown as it is. It never returns; the RuntimeException return type only lets
             * callers write throw.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
