package app.core;

/**
 * The backend API the credentials source talks to; resolved from ServiceLocator.
 */
public class BackendApi {
}
