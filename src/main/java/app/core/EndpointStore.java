package app.core;

/**
 * Store of backend endpoints for the credentials source; resolved from ServiceLocator.
 */
public class EndpointStore {
}
