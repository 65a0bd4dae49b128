package app.core;

import android.os.Bundle;

/**
 * The running session: its id and the start extras (credentials, transport id).
 */
public class VpnConfig3 {
    public final String sessionId;
    public final Bundle extras;

    public VpnConfig3(String sessionId, Bundle extras) {
        this.sessionId = sessionId;
        this.extras = extras;
    }
}
