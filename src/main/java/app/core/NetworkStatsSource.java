package app.core;

/**
 * Source of network traffic statistics for the connection monitor; resolved from ServiceLocator.
 */
public class NetworkStatsSource {
}
