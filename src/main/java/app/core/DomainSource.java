package app.core;

/**
 * The library's setting for the backend address: the base URL (scheme, host, optional port and
 * path) every backend request is resolved against. Bound in ServiceLocator.
 */
public class DomainSource {
    /**
     * Stored as given, without any check or normalization here.
     */
    public final String url;

    public DomainSource(String url) {
        this.url = url;
    }
}
