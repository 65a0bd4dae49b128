package app.core;

/**
 * An operation that answers its result when executed.
 */
public interface CallOperation extends AsyncOperation {

    /**
     * The result is returned directly, unlike BackendClient's callback style.
     */
    Object execute();
}
