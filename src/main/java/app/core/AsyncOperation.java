package app.core;

/**
 * An operation that TaskCallable runs; only a CallOperation can be run.
 */
public interface AsyncOperation {
}
