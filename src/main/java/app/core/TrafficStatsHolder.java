package app.core;

/**
 * Keeps the last traffic counters broadcast, so they can be read without waiting for the next
 * update.
 */
public class TrafficStatsHolder {

    /**
     * Volatile, so the value written by the broadcaster is seen by other threads.
     */
    public volatile TrafficStats lastStats = new TrafficStats(0, 0);
}
