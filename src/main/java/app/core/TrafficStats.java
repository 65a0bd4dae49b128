package app.core;

/**
 * Byte counters of the tunnel at one moment: received and sent.
 */
public class TrafficStats {

    public final long bytesIn;
    public final long bytesOut;

    /**
     * Stored as given; nothing here rejects negative counts.
     */
    public TrafficStats(long bytesIn, long bytesOut) {
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
    }

    @Override
    public String toString() {
        return "TrafficStats{bytesIn=" + bytesIn + ", bytesOut=" + bytesOut + '}';
    }
}
