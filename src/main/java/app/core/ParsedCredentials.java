package app.core;

/**
 * The session config and backend endpoint read from a session's start extras.
 */
public class ParsedCredentials {

    public final SessionConfig config;
    public final Endpoint endpoint;

    public ParsedCredentials(SessionConfig config, Endpoint endpoint) {
        this.config = config;
        this.endpoint = endpoint;
    }
}
