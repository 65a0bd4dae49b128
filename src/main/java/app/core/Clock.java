package app.core;

public interface Clock {

    /**
     * Default source backed by wall-clock time, which moves if system time changes.
     */
    Clock SYSTEM_CLOCK = System::currentTimeMillis;

    /**
     * Current time in milliseconds.
     *
     * @return time ms.
     */
    long now();
}
