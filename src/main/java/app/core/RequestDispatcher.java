package app.core;

import java.util.Map;

/**
 * Holds the fixed parameters sent with every connection-start request.
 */
public class RequestDispatcher {
    public final Map<String, String> params;

    public RequestDispatcher(Map<String, String> params) {
        // The caller's map is kept as given, not copied; later changes to it show here.
        this.params = params;
    }
}
