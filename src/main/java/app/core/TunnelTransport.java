package app.core;

/**
 * Network probe that a NetworkProbeFactory builds for a tunnel; it reports to the NetworkStateSource the
 * factory was given.
 */
public interface TunnelTransport {
}
