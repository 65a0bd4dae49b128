package app.core;

public class DeviceIdStorage implements EmptySentinel {
    public static final Logger LOG = new Logger("DeviceIdStorage");

    public final SettingsStore2 storage;

    public DeviceIdStorage(SettingsStore2 storage) {
        this.storage = storage;
    }

    /**
     * Overwrites any id already stored under this key; getCallback must return a
     * SharedPrefsStore.Editor or the cast throws.
     */
    public void saveDeviceId(String hydraProviderId) {
        LOG.debug(null, "Update device id to %s", hydraProviderId);
        SharedPrefsStore.Editor editor = (SharedPrefsStore.Editor) storage.getCallback();
        editor.putString("pref_hydrasdk_device_id", hydraProviderId);
        editor.apply();
    }
}
