package app.core;

/**
 * One stored file of a carrier list, such as its "bpl" or "cnl" file; its path is kept in the
 * settings under "carrier_file:<carrier list>:<kind>". The stats event bus may be null.
 */
public class CarrierFile {

    public final SettingsStore settings;
    public final String carrierList;
    public final String kind;
    public final EventBus stats;

    public CarrierFile(SettingsStore settings, String carrierList, String kind) {
        this(settings, carrierList, kind, null);
    }

    public CarrierFile(SettingsStore settings, String carrierList, String kind, EventBus stats) {
        this.settings = settings;
        this.carrierList = carrierList;
        this.kind = kind;
        this.stats = stats;
    }

    /**
     * The stored path, or "" when none is stored.
     */
    public String getPath() {
        // For example, carrier list "free" and kind "cnl" use the key "carrier_file:free:cnl"; ""
        // rather than null means no path is stored.
        return settings.getString("carrier_file:" + carrierList + ":" + kind, "");
    }
}
