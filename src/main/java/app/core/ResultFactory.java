package app.core;

import android.os.Bundle;

/**
 * Turns the failure of a VPN start (null when it did not fail) into the exception that is
 * tracked for it, reading details from the start bundle.
 */
public interface ResultFactory {
    /**
     * Implementations must accept a null error, the case of a start that succeeded.
     */
    Exception create(Bundle bundle, Exception error);
}
