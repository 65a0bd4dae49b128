/*
 * Dispatches protocol work to a handler chosen by the protocol name in the start config, with a
 * fallback handler when no route matches. start records the choice in selected, and resolve and
 * stop then go to that same handler. Before any start, both go to the fallback.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class ProtocolRouter implements ProtocolHandler {

    public final Map<String, ProtocolHandler> routes = new HashMap<>();

    public final ProtocolHandler fallback;

    public ProtocolHandler selected;

    public ProtocolRouter(Map<String, ProtocolHandler> factoryMap, ProtocolHandler fallback) {
        this.fallback = fallback;
        // The entries are copied into this object's own map, so later changes to factoryMap do not
        // alter routing.
        routes.putAll(factoryMap);
    }

    @Override
    public String resolve(String serverIp, String gatewayIp) {
        if (selected != null) {
            return selected.resolve(serverIp, gatewayIp);
        }
        return fallback.resolve(serverIp, gatewayIp);
    }

    @Override
    public boolean start(ProtocolConfig config, TunInterface tun, EgressSink egress, PacketForwarder.Ingress ingress) {
        selected = routes.get(config.protocol);
        if (selected != null) {
            return selected.start(config, tun, egress, ingress);
        }
        return fallback.start(config, tun, egress, ingress);
    }

    @Override
    public void stop() {
        if (selected != null) {
            selected.stop();
        } else {
            fallback.stop();
        }
    }
}
