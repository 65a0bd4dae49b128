package app.core;

/**
 * Outcome of one probe: its name and whether it succeeded.
 */
public class ProbeResult {

    public final String name;
    public final boolean success;

    public ProbeResult(String name, boolean success) {
        this.name = name;
        this.success = success;
    }

    @Override
    public String toString() {
        return "ProbeResult{name='" + name + "', success=" + success + '}';
    }
}
