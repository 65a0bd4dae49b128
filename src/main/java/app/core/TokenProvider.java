package app.core;

/**
 * Reads the access token stored in the settings for one client id.
 */
public class TokenProvider {

    public final SettingsStore settings;
    public final String clientId;

    public TokenProvider(SettingsStore settings, String clientId) {
        this.settings = settings;
        this.clientId = clientId;
    }

    /**
     * The stored token, or "" when none is stored.
     */
    public String getToken() {
        // The key carries the client id, so each id keeps its own token. For example, id "abc"
        // reads "pref:sdk:token:abc".
        return settings.getString("pref:sdk:token:" + clientId, "");
    }
}
