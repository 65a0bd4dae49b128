/*
 * Turns callback results into a bolts Task through the completion source. Success sets the task's
 * result and an error faults it.
 */
package app.core;

import bolts.TaskCompletionSource;

public class ResultObserver<T> implements ResultCallback<T> {

    public final TaskCompletionSource<T> result = new TaskCompletionSource<>();

    @Override
    public void onSuccess(T data) {
        result.setResult(data);
    }

    @Override
    public void onError(VpnError error) {
        result.setError(error);
    }
}
