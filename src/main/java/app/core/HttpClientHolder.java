package app.core;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client of the network probes and the connection pool it is built with.
 */
public class HttpClientHolder {

    public final Settings settings;
    public ConnectionPool connectionPool;
    public OkHttpClient client;

    public HttpClientHolder(Settings settings) {
        this.settings = settings;
    }

    /**
     * A new client on the held connection pool, or on OkHttp's default pool when none is set.
     */
    public OkHttpClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (connectionPool != null) {
            builder.connectionPool(connectionPool);
        }
        return builder.build();
    }

    /**
     * Settings the holder is created with.
     */
    public static class Settings {
    }
}
