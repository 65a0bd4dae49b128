package app.core;

import java.util.Map;

/**
 * Calls the backend. get sends a GET of path with params as query parameters; postForm
 * sends a POST of path with params as a form body. key names the request for tracking. The
 * answer, or the failure, reaches the callback.
 */
public interface ServiceClient {
    void get(String path, String key, Map<String, String> params,
             ResponseCallback<ApiResponse> callback);

    /**
     * The argument order differs from get: here key comes before path.
     */
    void postForm(String key, String path, Map<String, String> params,
                  ResponseCallback<ApiResponse> callback);
}
