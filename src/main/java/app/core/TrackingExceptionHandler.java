package app.core;

import android.os.Bundle;

import g.b.a.i_2;
import g.b.a.k_2;

public final class TrackingExceptionHandler implements i_2 {

    public final Bundle extras;

    public TrackingExceptionHandler(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public final Object a(k_2 task) {
        // Any l() result that is not an Exception throws ClassCastException here.
        return VpnError.handleTrackingException((Exception) task.l(), extras);
    }
}
