package app.core;

import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

public final class TrackingExceptionHandler implements Continuation {

    public final Bundle extras;

    public TrackingExceptionHandler(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public final Object then(Task task) {
        // Any getResult() result that is not an Exception throws ClassCastException here.
        return VpnError.handleTrackingException((Exception) task.getResult(), extras);
    }
}
