package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * Dispatcher of one kind of outcome (named by its TypeToken) to a success and a failure consumer,
 * which the Builder collects.
 */
public class EventDispatcher<T> {

    public final TypeToken<T> type;
    public final Consumer<T> onSuccess;
    public final Consumer<T> onFailure;
    public final Executor executor;

    public EventDispatcher(Builder<T> builder, Executor executor) {
        this.type = builder.type;
        // Either consumer may be null when the builder left it unset.
        this.onSuccess = builder.onSuccess;
        this.onFailure = builder.onFailure;
        this.executor = executor;
    }

    /**
     * Captures T from an anonymous subclass, as in new TypeToken&lt;X&gt;() {}.
     */
    public abstract static class TypeToken<T> {
        public final Type type;

        protected TypeToken() {
            // Only a direct parameterized subclass yields T; a raw or indirect subclass falls back
            // to Object.class.
            Type superclass = getClass().getGenericSuperclass();
            this.type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0]
                    : Object.class;
        }
    }

    public static class Builder<T> {
        public final TypeToken<T> type;
        public final Executor executor;
        public Consumer<T> onSuccess;
        public Consumer<T> onFailure;

        /**
         * The builder's executor is kept apart from the one given to EventDispatcher's
         * constructor.
         */
        public Builder(TypeToken<T> type, Executor executor) {
            this.type = type;
            this.executor = executor;
        }
    }
}
