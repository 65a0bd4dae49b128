/*
 * A bundle callback whose constructor ignores its context and whose state restore does nothing.
 */
package app.core;

import android.os.Bundle;

public class BaseBundleCallback extends BundleHandler.BundleCallback {

    public BaseBundleCallback(AppContext appContext) {
        super();
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

}
