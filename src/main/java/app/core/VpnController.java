package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * Binds the VPN control service and hands it out through tasks; outcomes of calls made through
 * it reach their listeners on executor.
 */
public class VpnController {

    public final Logger logger = new Logger("VpnController");

    public final Context context;
    public final Intent serviceIntent;
    public final Executor executor;

    /**
     * The bound control service; null until bound and after the binding is lost or stopped.
     */
    public volatile VpnControlService controlService;
    public volatile IBinder binder;
    /**
     * Guarded by this. It is non-null only while a bind is in flight, so concurrent bindService
     * calls share one task.
     */
    public TaskCompletionSource<Object> pendingBind;

    /**
     * Runs when the service's process dies. Clearing both fields makes the next bindService bind
     * again; pendingBind is left alone.
     */
    public final IBinder.DeathRecipient deathRecipient = () -> {
        logger.debug(null, "control service died");
        controlService = null;
        binder = null;
    };

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Linking fails if the binder is already dead; the service is stored anyway.
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                logger.e(e, "");
            }
            binder = service;
            controlService = VpnControlService.Stub.asInterface(service);
            // Completes the task that every waiting bindService caller holds.
            completeBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the fields are cleared; a pending bind task is not failed here.
            controlService = null;
            binder = null;
        }
    };

    public VpnController(Context context, Intent serviceIntent, Executor executor) {
        this.context = context;
        this.serviceIntent = serviceIntent;
        this.executor = executor;
    }

    /**
     * The control service: read on executor when already bound, otherwise once the binding
     * connects. Fails when the service cannot be bound.
     */
    public Task<Object> bindService() {
        TaskCompletionSource<Object> source;
        synchronized (this) {
            if (controlService != null) {
                return Task.call(new ValueCallable(this), executor);
            }
            if (pendingBind != null) {
                return pendingBind.getTask();
            }
            // The source is set under the lock before bindService runs, so a connection that
            // arrives at once finds it in completeBind.
            source = pendingBind = new TaskCompletionSource<>();
        }
        // Called outside the lock, so completeBind, which takes the lock, never waits on this
        // call.
        if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            synchronized (this) {
                pendingBind = null;
            }
            // pendingBind is cleared before the failure, so the next call starts a fresh bind
            // instead of getting this failed task.
            source.setError(new VpnError("Unable to bind the vpn control service"));
        }
        return source.getTask();
    }

    public final void completeBind() {
        TaskCompletionSource<Object> source;
        synchronized (this) {
            // Taken and cleared under the lock, so only one caller completes the source. setResult
            // runs outside the lock.
            source = pendingBind;
            pendingBind = null;
        }
        if (source != null) {
            source.setResult(controlService);
        }
    }

    /**
     * Tells the bound service the session stopped (ServiceStopCallback completes the task) and
     * then unbinds, back to the unbound state. Completes at once when nothing is bound.
     */
    public Task<Void> stop() {
        // Both fields are read once, so a death or disconnect during the stop cannot null them
        // mid-call.
        VpnControlService service = controlService;
        IBinder serviceBinder = binder;
        if (service == null) {
            return Task.forResult(null);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        service.notifyStopped(new ServiceStopCallback(this, serviceBinder, deathRecipient, source));
        // Runs whether the stop succeeded or failed. After unbinding it returns the original task,
        // error included.
        return source.getTask().continueWithTask(task -> {
            controlService = null;
            binder = null;
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                logger.debug(null, "control service was not bound");
            }
            return task;
        }, executor);
    }

    /**
     * A binder that is null, dead or never linked is ignored.
     */
    public void unlinkDeathRecipient(IBinder binder, IBinder.DeathRecipient recipient) {
        if (binder == null) {
            return;
        }
        try {
            binder.unlinkToDeath(recipient, 0);
        } catch (NoSuchElementException e) {
            logger.debug(null, "death recipient was not linked");
        }
    }
}
