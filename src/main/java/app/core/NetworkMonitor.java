package app.core;

public class NetworkMonitor {

    public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    /**
     * Volatile, so a change made on one thread is seen by others.
     */
    public static volatile boolean enabled = false;
}
