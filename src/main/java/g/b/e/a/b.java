package g.b.e.a;

/**
 * Class-spec inflator: builds the object a spec names.
 */
public class b {

    public static final b b = new b();

    @SuppressWarnings("unchecked")
    public <T> T a(c<T> spec) throws a {
        try {
            return (T) Class.forName(spec.type).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            throw new a(e);
        }
    }
}
