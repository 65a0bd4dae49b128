package app.core;

/**
 * Read access to the SDK settings store for the connection reporter.
 */
public class SettingsReader {

    public final SettingsStore store;

    /**
     * Reads go to the given store; this class adds no caching.
     */
    public SettingsReader(SettingsStore store) {
        this.store = store;
    }
}
