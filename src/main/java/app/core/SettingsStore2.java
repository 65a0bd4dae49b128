package app.core;

import java.util.List;

/**
 * Values are looked up by string id; getList takes no default argument.
 */
public interface SettingsStore2 {

    SettingsCallback getCallback();

    interface SettingsCallback {
    }

    SettingsEntry openStore(String id, StringCallback events);

    String getString(String id, String def);

    List<String> getList(String id);

    long getLong(String id, long defValue);
}
