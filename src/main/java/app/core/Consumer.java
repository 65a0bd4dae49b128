package app.core;

import android.os.RemoteException;

/**
 * Takes one value; may fail with RemoteException when the value is a binder interface.
 */
public interface Consumer<T> {

    /**
     * Callers must handle the checked RemoteException that accept may throw.
     */
    void accept(T value) throws RemoteException;
}
