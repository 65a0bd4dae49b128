/*
 * Binder interface for a callback that reports either completion or an ErrorInfo result across
 * processes. Stub is the receiving side: it attaches itself under the interface descriptor, and
 * onTransact dispatches code 1 to onCompleted and code 2 to onResult. Proxy is the sending side:
 * it writes the descriptor token and arguments into a Parcel and transacts them. asInterface
 * chooses between the two.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteCompletableCallback extends IInterface {
   void onCompleted() throws RemoteException;

   void onResult(ErrorInfo result) throws RemoteException;

   public abstract static class Stub extends Binder implements RemoteCompletableCallback {

      public Stub() {
         this.attachInterface(this, "unified.vpn.sdk.IRemoteCompletableCallback");
      }

      public static RemoteCompletableCallback asInterface(IBinder obj) {
         if(obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("unified.vpn.sdk.IRemoteCompletableCallback");
            // A binder from this process yields the local Stub itself, so no parcelling happens.
            // Any other binder is wrapped in a Proxy, and a null binder gives null.
            return (RemoteCompletableCallback)(iin != null && iin instanceof RemoteCompletableCallback?(RemoteCompletableCallback)iin:new Stub.Proxy(obj));
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         // Answers the framework's descriptor query with the same string the constructor attached.
         case INTERFACE_TRANSACTION:
            reply.writeString("unified.vpn.sdk.IRemoteCompletableCallback");
            return true;
         case 1:
            // enforceInterface checks that the caller wrote the matching token before the method
            // runs.
            data.enforceInterface("unified.vpn.sdk.IRemoteCompletableCallback");
            this.onCompleted();
            return true;
         case 2:
            data.enforceInterface("unified.vpn.sdk.IRemoteCompletableCallback");
            ErrorInfo _arg0;
            // A nonzero leading int marks a present ErrorInfo that follows in the parcel; zero
            // means null was sent.
            if(0 != data.readInt()) {
               _arg0 = (ErrorInfo)ErrorInfo.CREATOR.createFromParcel(data);
            } else {
               _arg0 = null;
            }

            this.onResult(_arg0);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      public static class Proxy implements RemoteCompletableCallback {

         public IBinder remote;


         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         public IBinder asBinder() {
            return this.remote;
         }

         public void onCompleted() throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("unified.vpn.sdk.IRemoteCompletableCallback");
               // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call returns
               // without waiting for the other process.
               this.remote.transact(1, _data, (Parcel)null, 1);
            } finally {
               // The parcel is recycled in finally, so it returns to the pool even if transact
               // throws RemoteException.
               _data.recycle();
            }

         }

         public void onResult(ErrorInfo result) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("unified.vpn.sdk.IRemoteCompletableCallback");
               _data.writeInt(1);
               _data.writeSerializable(result.error);
               this.remote.transact(2, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }
      }
   }
}
