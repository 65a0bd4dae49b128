package app.core;

/**
 * Chooses which of an endpoint's base URLs a request goes to, and learns from each outcome.
 */
public interface UrlRotator {
    String getUrl();

    /**
     * Takes the URL a request used, as getUrl returned it.
     */
    void recordFailure(String url);

    void recordSuccess(String url);
}
