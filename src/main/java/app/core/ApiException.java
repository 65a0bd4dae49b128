package app.core;

/**
 * A backend request that got an error answer: the HTTP status and the error code and message
 * the server sent (the message reads "code: message", or either one alone).
 */
public class ApiException extends VpnException {
    public final RequestContext request;
    public final int status;
    public final String error;

    public ApiException(RequestContext request, int status, String error, String message) {
        // For example, error "auth_failed" with message "bad token" reads "auth_failed: bad
        // token"; with a null error, only the message is used.
        super(error == null ? message
                : message == null || message.isEmpty() ? error : error + ": " + message);
        this.request = request;
        this.status = status;
        this.error = error;
    }
}
