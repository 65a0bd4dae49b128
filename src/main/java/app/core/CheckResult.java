package app.core;

/**
 * Outcome of one network check: what was checked, the value found, extra details and whether the
 * check passed.
 */
public class CheckResult {

    public final String name;
    public final String value;
    public final String details;
    public final boolean success;

    public CheckResult(String name, String value, String details, boolean success) {
        this.name = name;
        this.value = value;
        this.details = details;
        this.success = success;
    }

    @Override
    public String toString() {
        // Values are inserted as they are: a null shows as null, and quotes inside the strings are
        // not escaped.
        return "CheckResult{name='" + name + "', value='" + value + "', details='" + details
                + "', success=" + success + '}';
    }
}
