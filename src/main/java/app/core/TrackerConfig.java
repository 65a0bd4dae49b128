package app.core;

import android.os.Bundle;

/**
 * Telemetry settings that VpnSdkCore hands to its event loggers.
 */
public class TrackerConfig {

    /**
     * Kept as given, not copied, so later changes to the bundle show through.
     */
    public final Bundle options;

    public TrackerConfig(Bundle options) {
        this.options = options;
    }
}
