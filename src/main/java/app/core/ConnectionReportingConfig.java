/*
 * Immutable value object holding three long settings, with a DEFAULT instance in milliseconds.
 * Equality and hashing compare all three values, and toString prints all three.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public class ConnectionReportingConfig {

    /**
     * Defaults are converted to milliseconds: 1000, 30000 and 5000.
     */
    public static final ConnectionReportingConfig DEFAULT = new ConnectionReportingConfig(
            TimeUnit.SECONDS.toMillis(1),
            TimeUnit.SECONDS.toMillis(30),
            TimeUnit.SECONDS.toMillis(5));

    public final long connectionStartDelay;
    public final long connectionStartDetailsDelay;
    public final long cancelThreshold;

    public ConnectionReportingConfig(long connectionStartDelay,
                                     long connectionStartDetailsDelay,
                                     long cancelThreshold) {

        this.connectionStartDelay = connectionStartDelay;
        this.connectionStartDetailsDelay = connectionStartDetailsDelay;
        this.cancelThreshold = cancelThreshold;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared, so an instance of a subclass never equals a base instance.
        if (o == null || ConnectionReportingConfig.class != o.getClass()) return false;

        ConnectionReportingConfig that = (ConnectionReportingConfig) o;

        if (connectionStartDelay != that.connectionStartDelay) return false;
        if (connectionStartDetailsDelay != that.connectionStartDetailsDelay) return false;
        return cancelThreshold == that.cancelThreshold;
    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by XOR-ing its high and low 32 bits. The three results
        // are then combined with the usual multiply-by-31 step, which keeps hashCode consistent
        // with equals.
        int result = (int) (connectionStartDelay ^ (connectionStartDelay >>> 32));
        result = 31 * result + (int) (connectionStartDetailsDelay ^ (connectionStartDetailsDelay >>> 32));
        result = 31 * result + (int) (cancelThreshold ^ (cancelThreshold >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ConnectionReportingConfig{" +
                "connectionStartDelay=" + connectionStartDelay +
                ", connectionStartDetailsDelay=" + connectionStartDetailsDelay +
                ", cancelThreshold=" + cancelThreshold +
                '}';
    }
}
