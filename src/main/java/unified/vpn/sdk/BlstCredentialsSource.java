/*
 * Supplies VPN credentials by handing HydraCredentialsSource the backend, the session store and
 * the callback, together with a CredentialsAuthenticator built for this source. The authenticator
 * combines a RawResourceReader and a SettingsStore, both resolved from the ServiceLocator with a
 * null dependency map, with a new RequestSigner and a list holding a single
 * CredentialsInterceptor.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;

import app.core.BackendClient;
import app.core.CredentialsAuthenticator;
import app.core.CredentialsCallback;
import app.core.CredentialsInterceptor;
import app.core.RawResourceReader;
import app.core.RequestSigner;
import app.core.ServiceLocator;
import app.core.SessionStore;
import app.core.SettingsStore;

public class BlstCredentialsSource extends HydraCredentialsSource {

    public BlstCredentialsSource(Context context,
                                 Bundle config,
                                 BackendClient backend,
                                 SessionStore sessionStore,
                                 CredentialsCallback authCallback
                                 ) {
        // The helper that builds the authenticator has to be static, because it runs as an
        // argument to super before any instance exists.
        super(context, backend, sessionStore, authCallback,
                createAuthenticator(context)
        );
    }

    // The resource reader is looked up once and shared by the authenticator and its interceptor.
    private static CredentialsAuthenticator createAuthenticator(Context context) {
        RawResourceReader resourceReader =
                ServiceLocator.getInstance().resolve(RawResourceReader.class, null);
        SettingsStore settingsStore =
                ServiceLocator.getInstance().resolve(SettingsStore.class, null);
        return new CredentialsAuthenticator(context,
                resourceReader,
                new RequestSigner(),
                settingsStore,
                Collections.singletonList(
                        new CredentialsInterceptor(resourceReader)
                )
        );
    }

}
