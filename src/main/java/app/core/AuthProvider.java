package app.core;

/**
 * The login state of one client id, kept in the settings.
 */
public class AuthProvider {

    public final SettingsStore settings;
    public final String clientId;

    /**
     * Both values are stored as given; clientId selects which login state is meant.
     */
    public AuthProvider(SettingsStore settings, String clientId) {
        this.settings = settings;
        this.clientId = clientId;
    }
}
