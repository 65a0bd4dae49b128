/*
 * Passes every event message it receives to the SDK event logger. The logger writes on its own
 * executor, so onMessage returns without waiting. Of the five collaborators the constructor keeps,
 * only the event logger is used here.
 */
package app.core;

import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * The process-wide listener of the library's events (BundleListenerHolder): each event goes to the
 * SDK's event logger.
 */
public class EventsHandler implements BundleListenerHolder.Listener {

    public final CredentialsCallback settings;
    public final EventBus eventSink;
    public final EventLogger eventLogger;
    public final TrackerFactory trackerFactory;
    public final Executor executor;

    public EventsHandler(CredentialsCallback settings,
                         EventBus eventSink,
                         EventLogger eventLogger,
                         TrackerFactory trackerFactory,
                         Executor executor) {
        this.settings = settings;
        this.eventSink = eventSink;
        this.eventLogger = eventLogger;
        this.trackerFactory = trackerFactory;
        this.executor = executor;
    }

    /**
     * No tag is filtered out, and the bundle is passed on unchanged.
     */
    @Override
    public void onMessage(String tag, Bundle bundle) {
        eventLogger.logEvent(tag, bundle);
    }
}
