package app.core;

public class BackendHolder {
    /**
     * Set once at construction and never replaced.
     */
    public final ConnectionListener backend;

    public BackendHolder(ConnectionListener backend) {
        this.backend = backend;
    }
}
