package app.core;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The context and executor wrapper SwitchableTransport builds each server's transport with.
 */
public class TransportFactoryHolder {

    public static final Logger LOG = new Logger("TransportFactoryHolder");

    public final Context context;
    public final ExecutorWrapper executorWrapper;

    /**
     * Both values are kept as given and not checked for null.
     */
    public TransportFactoryHolder(Context context, ExecutorWrapper executorWrapper) {
        this.context = context;
        this.executorWrapper = executorWrapper;
    }

    /**
     * Wraps the executor a new transport gets, for example to name or track its thread.
     */
    public interface ExecutorWrapper {
        /**
         * The executor returned here is the one handed to the new transport, and it may be the
         * argument itself.
         */
        ScheduledExecutorService wrap(ScheduledExecutorService executor);
    }
}
