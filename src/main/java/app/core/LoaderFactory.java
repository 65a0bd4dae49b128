/*
 * Builds the status loaders for one carrier list. Each call returns a new list of two loaders, in
 * a fixed order: the "bpl" carrier file first, then "cnl". Both loaders share this factory's
 * storage, executor and session factory, so they use the same backing store and the same thread
 * pool. The settings store is passed to both carrier files.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class LoaderFactory implements SessionStore.LoadersProvider {
    public final SettingsStore settings;
    public final StorageAccess storage;
    public final SessionFactory factory;
    public final EventBus stats;
    public final Executor executor;

    public LoaderFactory(SettingsStore settings,
                  StorageAccess storage,
                  SessionFactory factory,
                  EventBus stats,
                  Executor executor) {
        this.settings = settings;
        this.storage = storage;
        this.factory = factory;
        this.stats = stats;
        this.executor = executor;
    }

    /**
     * The same carrierList string feeds both files. Only the file tag tells them apart.
     */
    public List<StatusLoader> createLoaders(final String carrierList) {
        List<StatusLoader> loaders = new ArrayList<>();
        // Only the "bpl" file gets the stats event bus; the "cnl" file uses the constructor without
        // it.
        loaders.add(
                new StatusLoader(
                        new CarrierFile(
                                settings,
                                carrierList,
                                "bpl",
                                stats
                        ),
                        storage,
                        executor,
                        factory
                )
        );
        // This is the second element at index 1. Callers that rely on position will find the "cnl"
        // loader here.
        loaders.add(
                new StatusLoader(
                        new CarrierFile(
                                settings,
                                carrierList,
                                "cnl"
                        ),
                        storage,
                        executor,
                        factory
                )
        );
        // The list is freshly built, so changing it has no effect on later calls.
        return loaders;
    }
}
