/*
 * Wraps another state callback so that every reported state first passes through the
 * captive-portal checker, using the stored extras and config. Completion is forwarded to the
 * delegate unchanged.
 */
package app.core;

import android.os.Bundle;

import unified.vpn.sdk.SDKCaptivePortalChecker;

public class CaptivePortalCallback implements StateCallback {

    public final SDKCaptivePortalChecker checker;
    public final StateCallback delegate;
    public final Bundle extras;
    public final ConfigHolder config;

    public CaptivePortalCallback(SDKCaptivePortalChecker checker, StateCallback delegate, Bundle extras, ConfigHolder config) {
        this.checker = checker;
        this.delegate = delegate;
        this.extras = extras;
        this.config = config;
    }

    @Override
    public void onState(VpnError state) {
        // The delegate gets whatever the checker returns, not the original argument, so the
        // checker can swap or rewrite the error.
        state = checker.check(extras, config, state);
        delegate.onState(state);
    }

    @Override
    public void onDone() {
        delegate.onDone();
    }
}
