package app.core;

import android.content.Context;

/**
 * Gives the device id that DeviceIdStorage keeps.
 */
public class DeviceInfoProvider {

    public final Context context;
    public final DeviceIdStorage storage;

    public DeviceInfoProvider(Context context, DeviceIdStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    /**
     * The stored device id, or "" when none is stored.
     */
    public String getDeviceId() {
        // Read straight from the stored preferences; an empty string means no id.
        return storage.storage.getString("pref_hydrasdk_device_id", "");
    }
}
