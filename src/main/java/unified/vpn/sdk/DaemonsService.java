package unified.vpn.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.core.ActionCallback;
import app.core.CallbackHolder;
import app.core.DaemonService;
import bolts.Task;

/**
 * The service of the ":daemons" process: its binder is DaemonService's Stub. Each command is
 * answered through the sender's CallbackHolder (ActionCallback to DaemonsBinder), with the command
 * as request id and its data as extras.
 */
public class DaemonsService extends Service {

    public final DaemonService.Stub binder = new DaemonService.Stub() {
        @Override
        public void sendCommand(int cmd, Bundle data, CallbackHolder callback) {
            // forResult gives an already finished task, so ActionCallback runs as its continuation
            // without waiting on other work.
            Task.forResult(null).continueWith(new ActionCallback(cmd, data, callback));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds gets the same binder.
        return binder;
    }
}
