package app.core;

/**
 * A store opened by SettingsStore2.openStore.
 */
public interface SettingsEntry {
}
