package sdk.telemetry.delegate.api;

/**
 * Names the class of a telemetry tracker delegate of type T (Gson POJO).
 */
public class TrackerDescriptor<T> {

    /**
     * A fully qualified name, as Class.forName takes it. The field is non-final so Gson can set
     * it.
     */
    public String className;

    public TrackerDescriptor(String className) {
        this.className = className;
    }
}
