package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of the library's services: each type is bound to one instance or to a
 * factory that builds it from the arguments given at lookup.
 */
public class ServiceLocator {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * The concurrent map lets lookups run while another thread adds a binding.
     */
    public final Map<Class, Binding> bindings = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T resolve(Class<T> type, Map args) {
        Binding binding = bindings.get(type);
        // A missing binding fails with an exception instead of returning null.
        if (binding == null) {
            throw new IllegalStateException("No binding for " + type.getName());
        }
        // An instance wins over a factory; a factory-only binding builds a new, unshared object on
        // each lookup.
        return (T) (binding.instance != null ? binding.instance : binding.factory.create(args));
    }

    public <T> T get(Class<T> type, Map args) {
        return resolve(type, args);
    }

    /**
     * An instance is returned as it is; without one, the factory builds a new object per lookup.
     */
    public static class Binding {
        public final Object instance;
        public final ServiceProvider factory;

        public Binding(Object instance, ServiceProvider factory) {
            this.instance = instance;
            this.factory = factory;
        }
    }

    public interface ServiceProvider {
        Object create(Map args);
    }
}
