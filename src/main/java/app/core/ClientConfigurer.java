package app.core;

import l.c0;

public final class ClientConfigurer {

    /**
     * Leaves the builder unchanged; calling it has no effect.
     */
    public static void configure(c0.a builder) {
    }
}
