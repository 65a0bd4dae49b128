/*
 * Reports an outcome: a typed result with its request context, or a VpnException.
 */
package app.core;

public interface ResponseCallback<T> {
    void onSuccess(RequestContext requestContext, T result);

    void onFailure(VpnException e);
}
