package app.core;

import g.b.a.q;

/**
 * Records the outcome in the owner's tracker under key before passing it to callback. The tracker
 * must be a DefaultRequestTracker and data a PostResult, or a ClassCastException follows.
 */
public class RecordListener implements ResponseCallback {

    public final String key;
    public final ApiRequestManager owner;
    public final q callback;

    public RecordListener(ApiRequestManager owner, String key,
                          q callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onFailure(VpnException e) {
        ((DefaultRequestTracker) owner.tracker).onRequestFailed(key, e);
        callback.b(e);
    }

    @Override
    public void onSuccess(RequestContext context,
                          Object data) {
        PostResult postResponse = (PostResult) data;
        ((DefaultRequestTracker) owner.tracker).onRequestSucceeded(key);
        callback.c(postResponse.body);
    }
}
