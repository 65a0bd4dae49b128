/*
 * Holds, in final fields set once by the constructor, the Gson, stores, reader, backend API and
 * callback that a credentials source works from. A separate static Gson, created once when the
 * class loads, is handed out by getGson, so every caller gets the same instance whichever source
 * object it holds.
 */
package unified.vpn.sdk;

import com.google.gson.Gson;

import app.core.BackendApi;
import app.core.CredentialsCallback;
import app.core.CredentialsReader;
import app.core.EndpointStore;
import app.core.SessionStore;
import app.core.SettingsStore;

/**
 * The SDK's credentials source, built by VpnSdkCore from the services it resolves and published
 * to CredentialsContentProvider.
 */
public class SwitchableCredentialsSource {

    /**
     * Distinct from the gson field, which is whatever instance the constructor receives.
     */
    public static final Gson GSON = new Gson();

    public final Gson gson;
    public final SettingsStore store;
    public final CredentialsCallback settings;
    public final CredentialsReader credentialsReader;
    public final BackendApi api;
    public final EndpointStore endpointStore;
    public final SessionStore sessionStore;

    /**
     * Each argument is stored as given, with no null check, so a missing service only shows up
     * when something uses that field.
     */
    public SwitchableCredentialsSource(Gson gson,
                                       SettingsStore store,
                                       CredentialsCallback settings,
                                       CredentialsReader credentialsReader,
                                       BackendApi api,
                                       EndpointStore endpointStore,
                                       SessionStore sessionStore) {
        this.gson = gson;
        this.store = store;
        this.settings = settings;
        this.credentialsReader = credentialsReader;
        this.api = api;
        this.endpointStore = endpointStore;
        this.sessionStore = sessionStore;
    }

    /**
     * A Gson shared by readers that have no instance at hand.
     */
    public static Gson getGson() {
        return GSON;
    }
}
