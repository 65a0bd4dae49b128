package app.core;

import g.b.a.q;

public class StorageCallback implements ResponseCallback {

    public final RequestExecutor owner;
    public final String key;
    public final q callback;

    public StorageCallback(RequestExecutor owner,
                           String key,
                           q callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    /**
     * The tracker records the outcome for key before the callback is invoked.
     */
    @Override
    public void onFailure(VpnException e) {
        ((DefaultRequestTracker) owner.requestTracker).onRequestFailed(key, e);
        callback.b(e);
    }

    @Override
    public void onSuccess(RequestContext context, Object result) {
        // The cast throws ClassCastException unless result is an ApiResponse.
        final ApiResponse response = (ApiResponse) result;
        ((DefaultRequestTracker) owner.requestTracker).onRequestSucceeded(key);
        callback.c(response.content);
    }
}
