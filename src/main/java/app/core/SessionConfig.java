package app.core;

public class SessionConfig {

    @Override
    public String toString() {
        // Returns fixed text with every field shown as null, whatever the object holds.
        return "SessionConfig{virtualLocation='null', config=null, dnsConfig=null, appPolicy=null, extras=null, transport='null', reason='null', sessionId='null', privateGroup='null'}";
    }
}
