package app.core;

/**
 * The tun device a protocol handler reads and writes packets through.
 */
public interface TunInterface {
}
