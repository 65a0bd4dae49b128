package app.core;

/**
 * A VPN session as reconnection sees it: its log, the token that says whether it is still
 * wanted, and the state reports it sends.
 */
public class ReconnectingSession {

    public final Logger log = new Logger("VpnSession");

    public final CancelToken cancelToken = new CancelToken();

    /**
     * The last state report: its reason, error (null for none) and whether a reconnection follows.
     */
    public volatile String lastReason;
    public volatile VpnError lastError;
    public volatile boolean reconnect;

    /**
     * Records the report and tells the callback: onState with the error, or onDone without one.
     */
    public void notifyState(String reason, StateCallback callback, VpnError error, boolean reconnect) {
        log.debug(null, "notifyState %s, reconnect %s", reason, reconnect);
        this.lastReason = reason;
        this.lastError = error;
        this.reconnect = reconnect;
        if (error != null) {
            callback.onState(error);
        } else {
            callback.onDone();
        }
    }

    /**
     * Active while the session is wanted; cleared when it is cancelled.
     */
    public static class CancelToken {
        public volatile boolean active = true;
    }
}
