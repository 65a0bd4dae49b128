package app.core;

/**
 * Receives the outcome of an asynchronous call: a result or an error.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    /**
     * Failures arrive here as a VpnError, not as a thrown exception.
     */
    void onError(VpnError error);
}
