package app.core;

/**
 * Where a protocol handler sends outgoing traffic.
 */
public interface EgressSink {
}
