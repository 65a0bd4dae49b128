package app.core;

/**
 * Describes one backend request (method, full URL and the key it is tracked under); handed to
 * response callbacks and kept in the errors the request raises.
 */
public class RequestContext {
    public final String method;
    public final String url;
    public final String key;

    public RequestContext(String method, String url, String key) {
        this.method = method;
        this.url = url;
        this.key = key;
    }

    /**
     * Only method and URL are printed; the tracking key is left out.
     */
    @Override
    public String toString() {
        return method + " " + url;
    }
}
