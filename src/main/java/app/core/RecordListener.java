package app.core;

import bolts.TaskCompletionSource;

/**
 * Records the outcome in the owner's tracker under key before passing it to callback. The tracker
 * must be a DefaultRequestTracker and data an ApiResponse, or a ClassCastException follows.
 */
public class RecordListener implements ResponseCallback {

    public final String key;
    public final HttpReporter owner;
    public final TaskCompletionSource callback;

    public RecordListener(HttpReporter owner, String key,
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
    public void onSuccess(RequestContext context,
                          Object data) {
        ApiResponse postResponse = (ApiResponse) data;
        ((DefaultRequestTracker) owner.tracker).onRequestSucceeded(key);
        callback.setResult(postResponse.content);
    }
}
