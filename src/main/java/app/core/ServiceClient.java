package app.core;

import java.util.Map;

/**
 * Calls the backend. connect sends a GET of path with params as query parameters; disconnect
 * sends a POST of path with params as a form body. key names the request for tracking. The
 * answer, or the failure, reaches the callback.
 */
public interface ServiceClient {
    void connect(String path, String key, Map<String, String> params,
                 ResponseCallback<ApiResponse> callback);

    void disconnect(String key, String path, Map<String, String> params,
                    ResponseCallback<ApiResponse> callback);
}
