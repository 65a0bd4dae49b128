package app.core;

import g.b.a.q;

/**
 * Passes each callback to result unchanged, with no filtering.
 */
public class ResultObserver<T> implements ResultCallback<T> {

    public final q<T> result = new q<>();

    @Override
    public void onSuccess(T data) {
        result.c(data);
    }

    @Override
    public void onError(VpnError error) {
        result.b(error);
    }
}
