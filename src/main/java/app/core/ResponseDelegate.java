package app.core;

/**
 * Receives the finished engine config of a request, with its token and the request's callback.
 */
public interface ResponseDelegate {
    /**
     * The delegate answers the request through the given callback.
     */
    void onResponse(ConfigOutput output, TokenRequest tokenRequest, ResultCallback<String> callback);
}
