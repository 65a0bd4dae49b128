/*
 * Service provider that builds a RemoteConfig from an args map. Anything needed that the map lacks
 * is resolved from ServiceLocator.
 */
package app.core;

import android.content.Context;

import com.google.gson.Gson;

import sdk.util.BackendFactory;

import java.util.Map;
import java.util.concurrent.Executors;

public class RemoteConfigFactory implements ServiceLocator.ServiceProvider {

    public final Context context;
    public CredentialsCallback credentialsCallback;
    public final Gson gson;
    public final SettingsStore settings;
    public final EventBus eventBus;

    public RemoteConfigFactory(Context context,
                               CredentialsCallback callback,
                               Gson gson,
                               SettingsStore settings,
                               EventBus eventBus) {
        this.context = context;
        this.credentialsCallback = callback;
        this.gson = gson;
        this.settings = settings;
        this.eventBus = eventBus;
    }

    @Override
    public Object create(Map args) {
        final RemoteConfig config;
        // A null map or a missing "client" entry makes create return null.
        if (args != null) {
            // A value of another type under "client" or "backend" throws ClassCastException.
            final ClientInfo client = (ClientInfo) args.get("client");
            if (client != null) {
                BackendClient backend = (BackendClient) args.get("backend");
                // With no backend supplied, one is built here. It uses the HttpFactory from the
                // locator, wraps the credentials callback in a ResultFilter tagged
                // "remote-config", and gets its own new single-thread executor.
                if (backend == null) {
                    final HttpFactory httpFactory = ServiceLocator.getInstance().resolve(HttpFactory.class, null);
                    backend = BackendFactory.createBackend(
                            context,
                            client,
                            "4.1.0",
                            BackendFactory.readDeviceInfo(context),
                            new ResultFilter(credentialsCallback, "remote-config", httpFactory),
                            Executors.newSingleThreadExecutor());
                }
                // The cache comes from the locator, and the storage is keyed by the client id.
                final CacheProvider cache = ServiceLocator.getInstance().resolve(CacheProvider.class, null);
                config = new RemoteConfig(settings, new BackendHolder(backend), client.clientId,
                        new RemoteConfigStorage(gson, cache, client.clientId), eventBus);
            } else {
                config = null;
            }
        } else {
            config = null;
        }
        return config;
    }
}
