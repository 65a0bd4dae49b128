package app.core;

/**
 * Listener that used for receiving network connectivity events.
 */
public interface NetworkListener {
    /**
     * The state may carry a null NetworkInfo, as NetworkInfoExtended allows, so check it before
     * use.
     */
    void onNetworkChanged(NetworkState networkState);
}
