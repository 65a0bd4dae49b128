/*
 * An IOException base for VPN errors, with factories that map server responses, parse failures and
 * internal exceptions to subtypes.
 */
package app.core;

import java.io.IOException;

public class VpnException extends IOException {
    public VpnException() {
    }

    public VpnException(String message) {
        super(message);
    }

    public VpnException(Throwable cause) {
        super(cause);
    }

    public static VpnException fromResponse(RequestContext request, int status, ErrorResponse errorResponse) {
        // Both codes become one UnauthorizedException with status 401, code "NOT_AUTHORIZED" and
        // an empty message. For example, status 403 with error "UNAUTHORIZED" yields 401 and loses
        // the original message. Putting the literal first avoids a crash when the error is null.
        if ("UNAUTHORIZED".equals(errorResponse.error)
                || "NOT_AUTHORIZED".equals(errorResponse.error)) {
            return new UnauthorizedException(request, "NOT_AUTHORIZED", "");
        } else {
            return new ApiException(
                    request,
                    status,
                    errorResponse.error,
                    errorResponse.message
            );
        }
    }

    public static VpnException parseError(RequestContext request, String resp) {
        // Uses status 0, since there is no usable HTTP status, and embeds the raw response text in
        // the message.
        return new ApiException(
                request,
                0,
                "PARSE_EXCEPTION",
                "Unable to parse: " + resp
        );
    }

    public static VpnException wrap(Exception internalError) {
        return new WrappedException(internalError);
    }
}
