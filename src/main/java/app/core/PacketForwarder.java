package app.core;

/**
 * Forwards packets between the tun device and a protocol handler.
 */
public interface PacketForwarder {

    /**
     * The side that takes incoming packets.
     */
    interface Ingress {
    }
}
