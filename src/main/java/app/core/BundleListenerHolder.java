/*
 * Hands each CommandRequest to one replaceable listener as its tag plus Bundle. The default
 * listener ignores every message, and a null tag throws NullPointerException.
 */
package app.core;

import android.os.Bundle;

import java.util.Objects;

public class BundleListenerHolder {
    public static final BundleListenerHolder INSTANCE = new BundleListenerHolder();
    public Listener listener = (tag, bundle) -> {};

    public void dispatch(CommandRequest request) {
        String tag = request.tag;
        Objects.requireNonNull(tag);
        listener.onMessage(tag, request.toBundle());
    }

    public interface Listener {

        void onMessage(String tag, Bundle bundle);

    }
}
