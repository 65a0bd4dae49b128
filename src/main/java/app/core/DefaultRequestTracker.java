package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last failure of each tracked request by key; a success clears it.
 */
public class DefaultRequestTracker {
    public static final Logger LOG = new Logger("RequestTracker");
    /**
     * Only the latest failure per key is kept.
     */
    public final Map<String, Exception> failures = new ConcurrentHashMap<>();

    /**
     * Neither key nor e may be null, since ConcurrentHashMap rejects null keys and values.
     */
    public void onRequestFailed(String key, Exception e) {
        LOG.error(e, "Request %s failed", key);
        failures.put(key, e);
    }

    public void onRequestSucceeded(String key) {
        failures.remove(key);
    }
}
