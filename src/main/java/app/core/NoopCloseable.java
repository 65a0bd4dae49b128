package app.core;

import n.a.a.b0;

/**
 * Shared singleton whose close does nothing; use INSTANCE, since the constructor is private.
 */
public final class NoopCloseable implements b0 {
    public static final NoopCloseable INSTANCE = new NoopCloseable();

    private NoopCloseable() {
    }

    @Override
    public final void close() {
    }
}
