/*
 * Routes a request result both to the owner's tracker and to a Bolts task completion source.
 */
package app.core;

import bolts.TaskCompletionSource;

public class StorageCallback implements ResponseCallback {

    public final HttpReporter owner;
    public final String key;
    public final TaskCompletionSource callback;

    public StorageCallback(HttpReporter owner,
                           String key,
                           TaskCompletionSource callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onFailure(VpnException e) {
        ((DefaultRequestTracker) owner.tracker).onRequestFailed(key, e);
        callback.setError(e);
    }

    @Override
    public void onSuccess(RequestContext context, Object result) {
        // The result is expected to be an ApiResponse. Only its content becomes the task result.
        final ApiResponse response = (ApiResponse) result;
        ((DefaultRequestTracker) owner.tracker).onRequestSucceeded(key);
        callback.setResult(response.content);
    }
}
