package app.core;

import android.os.Parcelable;

import bolts.Task;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Receives VPN call parcelables and hands each one to every registered handler on the given
 * executor.
 */
public class VpnCallDispatcher extends ParcelableType<Parcelable> {
    public final List<CallHandler> handlers;

    public final Logger log;
    public final Executor executor;

    public VpnCallDispatcher(List<CallHandler> handlers,
                      Logger log,
                      Executor executor) {
        super(Parcelable.class);
        this.handlers = handlers;
        this.log = log;
        this.executor = executor;
    }

    @Override
    public void dispatch(final Parcelable call) {
        log.info(null, "onVpnCall %s", call.toString());
        Task.call(() -> {
            for (CallHandler handler : handlers) {
                handler.onVpnCall(call);
            }
            return null;
        }, executor);
    }
}
