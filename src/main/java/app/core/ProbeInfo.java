package app.core;

import java.util.Map;

/**
 * What a network probe reports about the running session: login, carrier, server address,
 * endpoint id and extra values.
 */
public class ProbeInfo {

    public final String login;
    public final String carrier;
    public final String serverIp;
    public final String endpointId;
    public final Map<String, String> extras;

    public ProbeInfo(String login, String carrier, String serverIp, String endpointId, Map<String, String> extras) {
        this.login = login;
        this.carrier = carrier;
        this.serverIp = serverIp;
        this.endpointId = endpointId;
        this.extras = extras;
    }
}
