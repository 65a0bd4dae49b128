package app.core;

import android.os.Bundle;

import com.google.gson.Gson;

/**
 * Reads a session's start extras, where each part is kept as JSON: the token response under
 * "params:credentials", the session config under "params:session", the endpoint under
 * "params:endpoint".
 */
public class CredentialsReader {

    public final Gson gson;

    public CredentialsReader(Gson gson) {
        this.gson = gson;
    }

    /**
     * A missing session config reads as SessionConfig.empty(); a missing endpoint as null.
     */
    public ParsedCredentials readCredentials(Bundle params) {
        // Gson reads "" as null, which is why the empty config stands in. Malformed JSON throws.
        SessionConfig config = gson.fromJson(params.getString("params:session", ""), SessionConfig.class);
        return new ParsedCredentials(config != null ? config : SessionConfig.empty(), readEndpoint(params));
    }

    /**
     * Null when the extras hold no token response.
     */
    public TokenRequest readTokenRequest(Bundle params) {
        // Like the other reads, text that is present but malformed throws instead of returning
        // null.
        return gson.fromJson(params.getString("params:credentials", ""), TokenRequest.class);
    }

    /**
     * Null when the extras hold no endpoint.
     */
    public Endpoint readEndpoint(Bundle params) {
        return gson.fromJson(params.getString("params:endpoint", ""), Endpoint.class);
    }
}
