/*
 * Gives access to settings by id, reading strings, longs and lists with defaults. Writes go
 * through a chained callback and end with commit or apply.
 */
package app.core;

import java.util.List;

public interface SettingsStore {

    SettingsCallback getCallback();

    interface SettingsCallback {
        /**
         * Returns the callback itself, so puts can be chained before commit.
         */
        SettingsCallback putLong(String id, long value);

        SettingsCallback putString(String id, String value);

        boolean commit();

        void apply();
    }

    SettingsEntry openStore(String id, MessageListener events);

    String getString(String id, String def);

    List<String> getList(String id);

    long getLong(String id, long defValue);
}
