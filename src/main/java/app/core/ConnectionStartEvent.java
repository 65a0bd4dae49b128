/*
 * Report event named connection_start by default, whose bundle is the ConnectionReport bundle plus
 * a long duration that starts at 0.
 */
package app.core;

import android.os.Bundle;

public class ConnectionStartEvent extends ConnectionReport {

    public long duration = 0;

    public ConnectionStartEvent() {
        super("connection_start");
    }

    public ConnectionStartEvent(String event) {
        super(event);
    }

    @Override
    public Bundle toBundle() {
        Bundle data = super.toBundle();
        data.putLong("duration", duration);
        return data;
    }
}
