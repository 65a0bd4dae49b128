package app.core;

/**
 * Holds the shared HTTP client holder that VpnSdkCore gives it at its start.
 */
public class HttpProbe {

    public final HttpClientHolder httpClient;

    public HttpProbe(HttpClientHolder httpClient) {
        this.httpClient = httpClient;
    }
}
