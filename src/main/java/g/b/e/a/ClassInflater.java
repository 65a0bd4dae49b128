/*
 * Builds an object of the class a ClassSpec names through its no-argument constructor, and wraps
 * any reflection or linking failure in InvalidConfigException.
 */
package g.b.e.a;

/**
 * Class-spec inflator: builds the object a spec names.
 */
public class ClassInflater {

    public static final ClassInflater INSTANCE = new ClassInflater();

    @SuppressWarnings("unchecked")
    public <T> T inflate(ClassSpec<T> spec) throws InvalidConfigException {
        try {
            return (T) Class.forName(spec.type).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            throw new InvalidConfigException(e);
        }
    }
}
