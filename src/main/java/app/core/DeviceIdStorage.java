package app.core;

public class DeviceIdStorage implements EmptySentinel {
    public static final Logger LOG = new Logger("DeviceIdStorage");

    public final SettingsStore storage;

    public DeviceIdStorage(SettingsStore storage) {
        this.storage = storage;
    }

    /**
     * Overwrites any id already stored under this key, through the store's one editor.
     */
    public void saveDeviceId(String deviceId) {
        LOG.debug(null, "Update device id to %s", deviceId);
        SettingsStore.SettingsCallback editor = storage.getCallback();
        editor.putString("pref_hydrasdk_device_id", deviceId);
        editor.apply();
    }
}
