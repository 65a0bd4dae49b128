package app.core;

import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

public final class ActionCallback implements Continuation {
    public final int requestId;
    public final Bundle extras;
    public final CallbackHolder callback;

    public ActionCallback(int requestId, Bundle extras, CallbackHolder callback) {
        this.requestId = requestId;
        this.extras = extras;
        this.callback = callback;
    }

    /**
     * Forwards the stored request id, extras and callback, plus the finished task, to
     * DaemonsBinder; the result is always null.
     */
    @Override
    public final Object then(Task task) {
        DaemonsBinder.notifyServiceResult(this.requestId, this.extras, this.callback, task);
        return null;
    }
}
