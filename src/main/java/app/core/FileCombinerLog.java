package app.core;

/**
 * Holds the logger of FileMerger.
 */
public final class FileCombinerLog {

    public static final Logger log = new Logger("FileCombiner");

    private FileCombinerLog() {
    }
}
