/*
 * Completes a stop request reported over Binder. On either outcome it first has the owner unlink
 * the death recipient from the binder, so a later death of that binder no longer triggers it. It
 * then settles the Bolts task with null on success, or with the error carried by ErrorInfo on
 * failure.
 */
package app.core;

import android.os.IBinder;

import bolts.TaskCompletionSource;

public class ServiceStopCallback extends RemoteCompletableCallback.Stub {

    public final VpnController owner;
    public final IBinder binder;
    public final IBinder.DeathRecipient deathRecipient;
    public final TaskCompletionSource callback;

    public ServiceStopCallback(VpnController owner, IBinder binder, IBinder.DeathRecipient deathRecipient, TaskCompletionSource callback) {
        this.owner = owner;
        this.binder = binder;
        this.deathRecipient = deathRecipient;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        owner.logger.debug(null, "controlService.notifyStopped complete");
        owner.unlinkDeathRecipient(binder, deathRecipient);
        callback.setResult(null);
    }

    @Override
    public void onResult(ErrorInfo errorInfo) {
        owner.logger.debug(null, "controlService.notifyStopped error");
        owner.unlinkDeathRecipient(binder, deathRecipient);
        callback.setError((Exception) errorInfo.error);
    }

}
