package app.core;

/**
 * Handles one tunnel protocol: resolves addresses for it, and starts and stops it.
 */
public interface ProtocolHandler {

    String resolve(String serverIp, String gatewayIp);

    boolean start(ProtocolConfig config, TunInterface tun, EgressSink egress, PacketForwarder.Ingress ingress);

    void stop();
}
