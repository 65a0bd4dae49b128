package app.core;

/**
 * The two timings of the network probe monitor, in seconds.
 */
public class ProbeTimings {

    public final long first;
    public final long second;

    public ProbeTimings(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
