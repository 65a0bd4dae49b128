package app.core;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public class TransportFactory2 {

    public final Context context;
    public final NetworkHelper settings;
    public final NetworkManagers storage;

    // shared by all factories, created on first request
    public static EventListener instance;

    public TransportFactory2(Context context,
                             NetworkManagers storage,
                             NetworkHelper settings) {
        this.context = context;
        this.settings = settings;
        this.storage = storage;
    }

    /**
     * Synchronized on the class, so concurrent first calls of any factories create a single shared
     * listener. Later calls return it and ignore their executor argument.
     */
    public EventListener getTransport(ScheduledExecutorService executorService) {
        synchronized (TransportFactory2.class) {
            if (instance == null) {
                // API 29 and up gets ModernEventListener, which takes the executor; older versions do
                // not use it.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    instance = new ModernEventListener(context, storage, executorService, settings);
                } else {
                    instance = new NetworkStateProvider(context, storage, settings);
                }
            }
            return instance;
        }
    }
}
