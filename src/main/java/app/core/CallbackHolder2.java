package app.core;

public class CallbackHolder2 {
    /**
     * Set once at construction and never replaced.
     */
    public final ConnectionListener callback;

    public CallbackHolder2(ConnectionListener callback) {
        this.callback = callback;
    }
}
