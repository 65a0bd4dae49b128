package app.core;

/**
 * Holds the logger of the TLS setup code.
 */
public final class TlsLogger {

    /**
     * One instance for the whole process, tagged "TlsCompat".
     */
    public static final Logger LOG = new Logger("TlsCompat");

    private TlsLogger() {
    }
}
