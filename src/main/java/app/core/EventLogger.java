package app.core;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Named telemetry event logger; getInstance gives one logger per name, created on first request.
 * Events are written to the log on the logger's executor.
 */
public class EventLogger {

    public static final Logger LOG = new Logger("EventLogger");
    public static final Map<String, EventLogger> instances = new ConcurrentHashMap<>();

    public final String name;
    public final Bundle options;
    public final Executor executor;

    public EventLogger(String name, Bundle options, Executor executor) {
        this.name = name;
        this.options = options;
        this.executor = executor;
    }

    /**
     * A later call with the same name returns the first logger; its options and executor are kept.
     */
    public static EventLogger getInstance(String name, Bundle options, Executor executor) {
        // computeIfAbsent creates at most one logger per name, even under concurrent calls.
        return instances.computeIfAbsent(name, key -> new EventLogger(key, options, executor));
    }

    public void logEvent(String tag, Bundle data) {
        // Runs later on the executor, so data should not be changed after this call.
        executor.execute(() -> LOG.debug(name, "%s %s", tag, data));
    }
}
