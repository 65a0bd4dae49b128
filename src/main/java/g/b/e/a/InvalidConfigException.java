package g.b.e.a;

/**
 * Thrown when a class spec cannot be inflated, or a config built from specs is not valid.
 */
public class InvalidConfigException extends Exception {

    public InvalidConfigException(String message) {
        super(message);
    }

    /**
     * Used to wrap ClassInflater's reflection failures, keeping the original as the cause.
     */
    public InvalidConfigException(Throwable cause) {
        super(cause);
    }
}
