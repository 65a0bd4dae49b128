package app.core;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Session data store of the credentials side, with the loaders of its carrier files.
 */
public class SessionStore {

    public final Gson gson;
    public final DomainSource domainSource;
    public final SettingsStore store;
    public final CredentialsCallback settings;
    public final LoadersProvider loadersProvider;
    public final Executor executor;

    /**
     * The given references are kept as they are; none is checked for null.
     */
    public SessionStore(Gson gson,
                        DomainSource domainSource,
                        SettingsStore store,
                        CredentialsCallback settings,
                        LoadersProvider loadersProvider,
                        Executor executor) {
        this.gson = gson;
        this.domainSource = domainSource;
        this.store = store;
        this.settings = settings;
        this.loadersProvider = loadersProvider;
        this.executor = executor;
    }

    /**
     * Builds the loaders of one carrier list.
     */
    public interface LoadersProvider {
        /**
         * Each call builds the loaders for the one carrier list it is given.
         */
        List<StatusLoader> createLoaders(String carrierList);
    }
}
