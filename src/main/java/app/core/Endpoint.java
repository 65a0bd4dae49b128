package app.core;

import java.util.List;

/**
 * A backend server a session talks to: its id, main domain, fallback domains and client id.
 */
public class Endpoint {
    public final String id;
    public final String domain;
    public final List<String> domains;
    public final String clientId;

    public Endpoint(String id, String domain, List<String> domains, String clientId) {
        this.id = id;
        this.domain = domain;
        // The list is not copied, so the caller's list is shared.
        this.domains = domains;
        this.clientId = clientId;
    }
}
