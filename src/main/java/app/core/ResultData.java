package app.core;

/**
 * HTTP settings a backend session is built from: the base URL its requests go to.
 */
public class ResultData {
    /**
     * Every request path of the session is resolved against this base.
     */
    public final String baseUrl;

    public ResultData(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
