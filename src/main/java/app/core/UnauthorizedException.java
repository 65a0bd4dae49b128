/*
 * An ApiException fixed at status 401, with the caller's error code and message.
 */
package app.core;

public class UnauthorizedException extends ApiException {
    public UnauthorizedException(RequestContext request, String error, String message) {
        super(request, 401, error, message);
    }
}
