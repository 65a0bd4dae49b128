package app.core;

/**
 * Identifies one reporting session; its id keys the session's requests.
 */
public class SessionInfo {

    public final String id;

    public SessionInfo(String id) {
        this.id = id;
    }

    /**
     * The id is final, so it is the value given at construction.
     */
    public String getId() {
        return id;
    }
}
