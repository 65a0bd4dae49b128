package app.core;

/**
 * Handle NetworkStateMonitor.connect returns for a network-change subscription.
 */
public interface Connection {
}
