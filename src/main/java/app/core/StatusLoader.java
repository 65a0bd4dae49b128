package app.core;

import java.util.concurrent.Executor;

/**
 * Loader of one carrier file (bpl or cnl) for the session store; it keeps the file, storage,
 * executor and session factory it is given.
 */
public class StatusLoader {

    public final CarrierFile file;
    public final StorageAccess storage;
    public final Executor executor;
    public final SessionFactory factory;

    /**
     * All four references are kept as given and none is checked, so a null stays null.
     */
    public StatusLoader(CarrierFile file, StorageAccess storage, Executor executor, SessionFactory factory) {
        this.file = file;
        this.storage = storage;
        this.executor = executor;
        this.factory = factory;
    }
}
