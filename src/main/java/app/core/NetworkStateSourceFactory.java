package app.core;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public class NetworkStateSourceFactory {

    public final Context context;
    public final NetworkHelper helper;
    public final NetworkManagers managers;

    // shared by all factories, created on first request
    public static NetworkStateSource instance;

    public NetworkStateSourceFactory(Context context,
                                NetworkManagers managers,
                                NetworkHelper helper) {
        this.context = context;
        this.helper = helper;
        this.managers = managers;
    }

    /**
     * Synchronized on the class, so concurrent first calls of any factories create a single shared
     * source. Later calls return it and ignore their executor argument.
     */
    public NetworkStateSource getNetworkSource(ScheduledExecutorService executorService) {
        synchronized (NetworkStateSourceFactory.class) {
            if (instance == null) {
                // API 29 and up gets Api29NetworkStateProvider, which takes the executor; older versions do
                // not use it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    instance = new Api29NetworkStateProvider(context, managers, executorService, helper);
                } else {
                    instance = new NetworkStateProvider(context, managers, helper);
                }
            }
            return instance;
        }
    }
}
