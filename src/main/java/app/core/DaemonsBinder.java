package app.core;

import android.os.Bundle;
import android.os.RemoteException;

import bolts.Task;

/**
 * Link to the :daemons process; notifyServiceResult sends a finished command's outcome back to
 * the callback of the process that sent the command.
 */
public class DaemonsBinder {

    public static final Logger LOG = new Logger("DaemonsBinder");

    /**
     * The reply holds the request id, the request extras, and either the task's Bundle result or,
     * under "error", an ErrorInfo of its error. A callback that cannot be reached is logged.
     */
    public static void notifyServiceResult(int requestId, Bundle extras, CallbackHolder callback, Task task) {
        Bundle result = new Bundle();
        // Later puts win: a key in extras or in the Bundle result replaces request_id.
        result.putInt("request_id", requestId);
        if (extras != null) {
            result.putAll(extras);
        }
        // A cancelled task is neither faulted nor carries a result, so the reply holds only the
        // ids and extras.
        if (task.isFaulted()) {
            result.putParcelable("error", new ErrorInfo(VpnError.cast(task.getError())));
        } else if (task.getResult() instanceof Bundle) {
            result.putAll((Bundle) task.getResult());
        }
        try {
            // A RemoteException is logged and not rethrown; any other exception reaches the
            // caller.
            callback.onResult(result);
        } catch (RemoteException e) {
            LOG.error(e, "Cannot deliver result of request %d", requestId);
        }
    }
}
