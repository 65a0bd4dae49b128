package app.core;

/**
 * Snapshot of the SDK for its clients: VPN state, session details and server info.
 * VpnSdkCore fills a Builder step by step (createStateFlow) and builds it once.
 */
public class SdkState {

    public final ServerInfo serverInfo;
    public final VpnEvent vpnState;
    public final SessionConfig sessionConfig;
    public final String sessionId;
    public final Endpoint endpoint;
    public final String endpointId;
    public final String carrier;
    public final TokenRequest tokenRequest;

    /**
     * Each builder field is read once; later reassignments in the builder do not reach this
     * snapshot.
     */
    public SdkState(Builder builder) {
        this.serverInfo = builder.serverInfo;
        this.vpnState = builder.vpnState;
        this.sessionConfig = builder.sessionConfig;
        this.sessionId = builder.sessionId;
        this.endpoint = builder.endpoint;
        this.endpointId = builder.endpointId;
        this.carrier = builder.carrier;
        this.tokenRequest = builder.tokenRequest;
    }

    /**
     * Mutable fields that the refresh steps write one after another.
     */
    public static class Builder {
        /**
         * There are no defaults, so a step that never runs leaves its field null in the snapshot.
         */
        public ServerInfo serverInfo;
        public VpnEvent vpnState;
        public SessionConfig sessionConfig;
        public String sessionId;
        public Endpoint endpoint;
        public String endpointId;
        public String carrier;
        public TokenRequest tokenRequest;
    }
}
