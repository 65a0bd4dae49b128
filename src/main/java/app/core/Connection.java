package app.core;

/**
 * Handle NetworkMonitor2.connect returns for a network-change subscription.
 */
public interface Connection {
}
