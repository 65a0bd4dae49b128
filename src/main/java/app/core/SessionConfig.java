/*
 * A mutable holder for login, carrier and string extras. Every field starts non-null, with empty
 * strings and an empty map, so a new or empty() config needs no null checks.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class SessionConfig {

    public String login = "";
    public String carrier = "";
    public Map<String, String> extras = new HashMap<>();

    /**
     * A config with empty login and carrier and no extras.
     */
    public static SessionConfig empty() {
        return new SessionConfig();
    }

    /**
     * Returns the live map, not a copy, so edits change this config.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "SessionConfig{virtualLocation='null', config=null, dnsConfig=null, appPolicy=null, extras=null, transport='null', reason='null', sessionId='null', privateGroup='null'}";
    }
}
