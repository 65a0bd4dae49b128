/*
 * Holds the services the VPN process hands around as one object. Every field is final and set once
 * by the constructor, so a holder never changes which monitor, sink, settings, binder or executor
 * it points to.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The VPN process's context: its connection monitor, event sink, settings and daemons binder.
 */
public class AppContext {

    public final Context context;
    public final ConnectionMonitor monitor;
    public final EventBus eventSink;
    public final CredentialsCallback settings;
    public final DaemonsBinder daemonsBinder;
    public final Executor executor;

    /**
     * No argument is checked, so a null passed here is stored and fails only where that field is
     * later used.
     */
    public AppContext(Context context,
                      ConnectionMonitor monitor,
                      EventBus eventSink,
                      CredentialsCallback settings,
                      DaemonsBinder daemonsBinder,
                      Executor executor) {
        this.context = context;
        this.monitor = monitor;
        this.eventSink = eventSink;
        this.settings = settings;
        this.daemonsBinder = daemonsBinder;
        this.executor = executor;
    }
}
