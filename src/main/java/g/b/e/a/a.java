package g.b.e.a;

/**
 * Thrown when a class spec cannot be inflated, or a config built from specs is not valid.
 */
public class a extends Exception {

    public a(String message) {
        super(message);
    }

    public a(Throwable cause) {
        super(cause);
    }
}
