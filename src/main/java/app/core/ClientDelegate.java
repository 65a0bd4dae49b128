package app.core;

import okhttp3.OkHttpClient;

/**
 * Owner of a backend session: adjusts the HTTP client a session builds and can rebuild the
 * session.
 */
public interface ClientDelegate {
    /**
     * ApiSession calls this before the HTTP client is built.
     */
    void setCallback(OkHttpClient.Builder builder);

    void reset();
}
