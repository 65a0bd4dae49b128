package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Token response for the engine (Gson POJO of the "params:credentials" JSON): auth string and
 * hash, the Base64 config payload, and the servers it may connect to.
 */
public class TokenRequest {

    public String authString;
    public String hash;
    public ConfigPayload payload;
    public List<ServerItem> servers;

    /**
     * The servers in their given order; empty, never null, when the response has none.
     */
    public List<ServerItem> getServers() {
        // The fallback list is new on each call and never stored, so items added to it are lost.
        return servers == null ? new ArrayList<>() : servers;
    }
}
