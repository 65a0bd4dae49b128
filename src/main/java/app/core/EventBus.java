package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus: every object published reaches each listener added, in order.
 */
public class EventBus {

    public interface EventHandler {
        void onEvent(Object event);
    }

    /**
     * Copy-on-write, so a handler may add listeners during publish. Those listeners miss the event
     * being published.
     */
    public final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public void addListener(EventHandler handler) {
        handlers.add(handler);
    }

    public void publish(Object event) {
        // Runs on the publishing thread; an exception from a handler stops the handlers after it.
        for (EventHandler handler : handlers) {
            handler.onEvent(event);
        }
    }
}
