package app.core;

/**
 * Network probe over HTTP, run with the shared client holder.
 */
public class HttpProbe {

    public final HttpClientHolder httpClient;

    public HttpProbe(HttpClientHolder httpClient) {
        this.httpClient = httpClient;
    }
}
