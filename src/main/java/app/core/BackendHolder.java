package app.core;

public class BackendHolder {
    /**
     * Set once at construction and never replaced.
     */
    public final ConnectionListener callback;

    public BackendHolder(ConnectionListener callback) {
        this.callback = callback;
    }
}
