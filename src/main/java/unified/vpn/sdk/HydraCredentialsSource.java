package unified.vpn.sdk;

import android.content.Context;

import java.io.File;

import app.core.BaseCredentialsAuthenticator;
import app.core.BackendClient;
import app.core.CredentialsCallback;
import app.core.HttpRequest;
import app.core.Logger;
import app.core.ResultCallback;
import app.core.SessionStore;
import app.core.TokenRequest;
import app.core.VpnError;

/**
 * Credentials source of the Hydra engine: gets a token from the backend and has the
 * authenticator turn it into the engine's config for a request.
 */
public class HydraCredentialsSource {

    public static final Logger LOG = new Logger("HydraCredentialsSource");

    public final Context context;
    public final BackendClient backend;
    public final SessionStore sessionStore;
    public final CredentialsCallback authCallback;
    public final BaseCredentialsAuthenticator authenticator;

    public HydraCredentialsSource(Context context,
                                  BackendClient backend,
                                  SessionStore sessionStore,
                                  CredentialsCallback authCallback,
                                  BaseCredentialsAuthenticator authenticator) {
        this.context = context;
        this.backend = backend;
        this.sessionStore = sessionStore;
        this.authCallback = authCallback;
        this.authenticator = authenticator;
    }

    /**
     * Asks for a token and builds the request's config from it. The config text, or the error of
     * the token call or of any config writer, reaches the request's callback.
     */
    public void loadConfig(final HttpRequest request) {
        // The config is built inside the token reply, so it runs on whatever thread the backend
        // answers on.
        backend.getToken(new ResultCallback<TokenRequest>() {
            @Override
            public void onSuccess(TokenRequest tokenRequest) {
                try {
                    // Only a thrown exception is routed here. The config itself reaches the
                    // request's callback from the authenticator.
                    authenticator.authenticate(request, tokenRequest);
                } catch (Exception e) {
                    LOG.error(e, "Config build failed");
                    // This is the callback's own onError, so a build failure reaches the request
                    // just as a token error does.
                    onError(VpnError.cast(e));
                }
            }

            @Override
            public void onError(VpnError error) {
                // A request without a callback loses the error. Only a build failure is also
                // logged.
                if (request.callback != null) {
                    request.callback.onError(error);
                }
            }
        });
    }

    /**
     * Deletes the file if it exists; a deletion that fails is only logged.
     */
    public static void deleteFile(File file) {
        // The checks run left to right: a null or missing file does nothing, and only a failed
        // delete is logged.
        if (file != null && file.exists() && !file.delete()) {
            LOG.debug(null, "Cannot delete %s", file.getAbsolutePath());
        }
    }
}
