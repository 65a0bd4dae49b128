/*
 * Wraps one BackendClient reference, fixed at construction, for sharing.
 */
package app.core;

public class BackendHolder {
    public final BackendClient backend;

    public BackendHolder(BackendClient backend) {
        this.backend = backend;
    }
}
