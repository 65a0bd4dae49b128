package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's "askScope" choice: kept in memory and in the SharedPreferences file named after
 * the package; it is true until the user turns the prompt off.
 */
public class ScopeSettings {
    public SharedPreferences preferences;
    public boolean askScope;

    public ScopeSettings(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install asks. Only a stored false stops the
        // prompt.
        this.askScope = preferences.getBoolean("askScope", true);
    }
}
