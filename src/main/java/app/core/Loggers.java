package app.core;

/**
 * Shared loggers of the library's parts.
 */
public final class Loggers {

    public static final Logger PROBE = new Logger("NetworkProbe");

    private Loggers() {
    }
}
