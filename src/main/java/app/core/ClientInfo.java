package app.core;

/**
 * Who is connecting: the connection attempt (caid, session id and time) and the partner client id.
 */
public class ClientInfo {

    /**
     * Shared value with empty strings and time 0; compare it by reference, since equals is not
     * overridden.
     */
    public static final ClientInfo UNKNOWN = new ClientInfo("", "", 0L, "");

    public final String caid;
    public final String sessionId;
    public final long sessionTime;
    public final String clientId;

    public ClientInfo(String caid, String sessionId, long sessionTime, String clientId) {
        this.caid = caid;
        this.sessionId = sessionId;
        this.sessionTime = sessionTime;
        this.clientId = clientId;
    }
}
