package app.core;

import java.util.List;

/**
 * Sends queued events to the backend. Ids of the events it sent are added to reported.
 */
public abstract class VpnSession {
    /**
     * Ids are added to reported in place, so the caller must pass a list that can grow.
     */
    public abstract boolean filterAndReport(List<String> reported, List<JsonEvent> stats);
}
