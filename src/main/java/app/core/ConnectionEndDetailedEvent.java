/*
 * Reports a connection end under the name "connection_end_detailed", adding network availability
 * to the inherited bundle only when it was set.
 */
package app.core;

import android.os.Bundle;

public class ConnectionEndDetailedEvent extends ConnectionReport {

    public float networkAvailability = -1;

    public ConnectionEndDetailedEvent() {
        super("connection_end_detailed");
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = super.toBundle();

        // -1 marks the value as unset, and then the key is left out.
        if (networkAvailability != -1) {
            bundle.putFloat("network_availability", networkAvailability);
        }

        return bundle;
    }
}
