package app.core;

/**
 * The remote config text the backend returned for one endpoint.
 */
public class RemoteConfigEntry {
    /**
     * The id the config was requested for; json holds the unparsed body text.
     */
    public final String id;
    public final String json;

    public RemoteConfigEntry(String id, String json) {
        this.id = id;
        this.json = json;
    }
}
