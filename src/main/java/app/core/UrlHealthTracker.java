/*
 * Stores per-URL failure and success timestamps in SettingsStore, under a key made of a prefix
 * plus the URL, using the system clock.
 */
package app.core;

public class UrlHealthTracker {

    public final SettingsStore prefs;
    public final Clock clock;

    public UrlHealthTracker(SettingsStore prefs) {
        this.prefs = prefs;
        clock = Clock.SYSTEM_CLOCK;
    }

    public long getFailTime(String url) {
        // Returns 0 when no failure was ever recorded for this url.
        return prefs.getLong("pref:sdk:url:fail:" + url, 0);
    }

    public void recordFailure(String url) {
        SettingsStore.SettingsCallback callback = prefs.getCallback();
        callback.putLong("pref:sdk:url:fail:" + url, clock.now());
        callback.commit();
    }

    public void recordSuccess(String url) {
        SettingsStore.SettingsCallback callback = prefs.getCallback();
        // The success time goes under its own key prefix, next to the failure time.
        callback.putLong("pref:sdk:url:success:" + url, clock.now());
        callback.commit();
    }
}
