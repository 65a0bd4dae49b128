package app.core;

/**
 * Read access to the SDK settings store for the connection reporter.
 */
public class SettingsReader {

    public final SettingsStore2 store;

    public SettingsReader(SettingsStore2 store) {
        this.store = store;
    }
}
