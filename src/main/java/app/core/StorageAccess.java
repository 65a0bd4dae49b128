package app.core;

/**
 * Storage handle the carrier-file loaders are given.
 */
public class StorageAccess {

    /**
     * Holds no state, so any two instances behave alike.
     */
    public StorageAccess() {
    }
}
