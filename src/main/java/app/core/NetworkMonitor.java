package app.core;

import android.content.Context;

/**
 * Holds the network status its source reported last; notifyChange re-reads it and tells the
 * helper when it differs.
 */
public class NetworkMonitor {

    public static final Logger LOG = new Logger("NetworkMonitor");

    public static final NetworkMonitor INSTANCE = new NetworkMonitor();

    /**
     * The shared monitor bound in ServiceLocator.
     */
    public static volatile NetworkMonitor instance = INSTANCE;
    /**
     * Volatile, so a change made on one thread is seen by others.
     */
    public static volatile boolean enabled = false;

    public final Context context;
    public final NetworkStateSource source;
    public final NetworkHelper helper;
    public volatile NetworkStatus status;

    public NetworkMonitor() {
        this(null, null, null);
    }

    /**
     * Takes the source's status at construction as the first snapshot.
     */
    public NetworkMonitor(Context context, NetworkStateSource source, NetworkHelper helper) {
        this.context = context;
        this.source = source;
        this.helper = helper;
        this.status = source != null ? source.getNetworkSnapshot() : null;
    }

    /**
     * Re-reads the owner's network status; a status unequal to the last one is stored and passed
     * to the owner's helper.
     */
    public static void notifyChange(NetworkMonitor owner) {
        if (owner == null || owner.source == null) {
            return;
        }
        NetworkStatus current = owner.source.getNetworkSnapshot();
        if (!current.equals(owner.status)) {
            LOG.debug(null, "Network changed to %s", current);
            owner.status = current;
            if (owner.helper != null) {
                owner.helper.onNetworkChanged(current);
            }
        }
    }
}
