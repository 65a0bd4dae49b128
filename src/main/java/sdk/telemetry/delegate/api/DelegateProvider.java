package sdk.telemetry.delegate.api;

/**
 * Builds a tracker delegate from its descriptor through the named class's no-argument
 * constructor.
 */
public final class DelegateProvider {

    /**
     * No state, so one shared instance serves every caller.
     */
    public static final DelegateProvider INSTANCE = new DelegateProvider();

    private DelegateProvider() {
    }

    /**
     * Throws when the class is missing or has no public no-argument constructor; a class that is
     * not a T fails with ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(TrackerDescriptor<? extends T> descriptor) throws Exception {
        // The cast is unchecked. T is erased, so nothing checks the type on this line.
        return (T) Class.forName(descriptor.className).getConstructor().newInstance();
    }
}
