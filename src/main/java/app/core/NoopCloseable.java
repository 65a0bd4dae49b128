/*
 * A single shared Closeable whose close does nothing; the private constructor keeps INSTANCE the
 * only one.
 */
package app.core;

import java.io.Closeable;

public final class NoopCloseable implements Closeable {
    public static final NoopCloseable INSTANCE = new NoopCloseable();

    private NoopCloseable() {
    }

    @Override
    public final void close() {
    }
}
