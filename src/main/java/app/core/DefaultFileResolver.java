package app.core;

import com.google.gson.Gson;

/**
 * The file resolver VpnSdkCore uses when the resolver config names none.
 */
public class DefaultFileResolver extends FileResolver {

    public final Gson gson;
    public final SettingsStore store;

    public DefaultFileResolver(Gson gson, SettingsStore store) {
        // Stored as given and not used inside this class.
        this.gson = gson;
        this.store = store;
    }
}
