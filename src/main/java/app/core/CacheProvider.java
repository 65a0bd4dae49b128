package app.core;

/**
 * Cache a RemoteConfigStorage keeps remote configs in; a ServiceLocator key.
 */
public interface CacheProvider {
}
