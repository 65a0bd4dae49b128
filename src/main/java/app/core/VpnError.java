package app.core;

import android.os.Bundle;

/**
 * The library's error type; it crosses processes serialized (ParcelableWrapper, ErrorInfo).
 */
public class VpnError extends Exception {

    public VpnError(String message) {
        super(message);
    }

    public VpnError(String message, Throwable cause) {
        super(message, cause);
    }

    public static VpnError withMessage(String message) {
        return new VpnError(message);
    }

    /**
     * A VpnError stays as it is; any other throwable is wrapped with its message.
     */
    public static VpnError cast(Throwable t) {
        if (t instanceof VpnError) {
            return (VpnError) t;
        }
        // A null message becomes the string "null" through String.valueOf. A null throwable gives
        // "Unknown error" with no cause.
        return new VpnError(t == null ? "Unknown error" : String.valueOf(t.getMessage()), t);
    }

    /**
     * Records the exception's class and message in the extras for tracking, and returns it as a
     * VpnError.
     */
    public static Object handleTrackingException(Exception e, Bundle extras) {
        VpnError error = cast(e);
        if (extras != null) {
            // Names the cause's class when there is one, otherwise the error's own class. For
            // example, new IOException("x") records "java.io.IOException" and message "x".
            extras.putString("error", error.getCause() == null ? error.getClass().getName() : error.getCause().getClass().getName());
            extras.putString("error_message", error.getMessage());
        }
        return error;
    }
}
