package app.core;

/**
 * Tag for the holder VpnConfigManager is given; the holder it expects is a ListenerHolder.
 */
public interface EmptyTag {
}
