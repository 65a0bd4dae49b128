package app.core;

import android.os.Bundle;

/**
 * The running session: its id and the start extras (credentials, transport id).
 */
public class ActiveSession {
    public final String sessionId;
    public final Bundle extras;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public ActiveSession(String sessionId, Bundle extras) {
        this.sessionId = sessionId;
        this.extras = extras;
    }
}
