package app.core;

import android.os.Bundle;

/**
 * Holder of BundleCallback, a callback whose saved state is restored from a Bundle.
 */
public final class BundleHandler {

    /**
     * Private: the class only holds BundleCallback and is never instantiated.
     */
    private BundleHandler() {
    }

    public abstract static class BundleCallback {

        public abstract void restoreState(Bundle bundle);
    }
}
