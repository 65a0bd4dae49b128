package app.core;

/**
 * A store opened by SettingsStore.openStore.
 */
public interface SettingsEntry {
}
