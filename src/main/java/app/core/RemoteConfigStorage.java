package app.core;

import com.google.gson.Gson;

/**
 * Where the remote config of one client id is cached.
 */
public class RemoteConfigStorage {
    public final Gson gson;
    /**
     * This class only holds the cache, the gson and the client id; it reads nothing itself.
     */
    public final CacheProvider cache;
    public final String clientId;

    public RemoteConfigStorage(Gson gson, CacheProvider cache, String clientId) {
        this.gson = gson;
        this.cache = cache;
        this.clientId = clientId;
    }
}
