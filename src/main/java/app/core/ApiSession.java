package app.core;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * One backend session: the HTTP settings it was built from and the HTTP client its requests use.
 * Sockets come from socketFactory when one is given, so their descriptors can be protected.
 */
public class ApiSession {
    public final Context context;
    public final ResultData settings;
    public final ClientDelegate delegate;
    public final ProtectedSocketFactory socketFactory;
    public final OkHttpClient http;

    public ApiSession(Context context, ResultData settings, ClientDelegate delegate,
                      ProtectedSocketFactory socketFactory) {
        this.context = context;
        this.settings = settings;
        this.delegate = delegate;
        this.socketFactory = socketFactory;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Without a factory, OkHttp's default socket factory is used.
        if (socketFactory != null) {
            builder.socketFactory(socketFactory);
        }
        if (delegate != null) {
            // The delegate can change the builder only before build(); http does not see later
            // builder changes.
            delegate.setCallback(builder);
        }
        // The client is built once here, so changes to settings afterwards do not reach it.
        this.http = builder.build();
    }

    /**
     * The base URL of the settings, or null without settings.
     */
    public String getBaseUrl() {
        return settings == null ? null : settings.baseUrl;
    }
}
