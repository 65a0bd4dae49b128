package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The library's settings, kept in the app's SharedPreferences file "vpn_sdk_settings".
 */
public class SharedPrefsStore implements SettingsStore {

    public final SharedPreferences prefs;

    public SharedPrefsStore(Context context) {
        // MODE_PRIVATE: only this app's uid can read the file.
        prefs = context.getSharedPreferences("vpn_sdk_settings", Context.MODE_PRIVATE);
    }

    @Override
    public SettingsCallback getCallback() {
        // Each call starts a new editor; its puts reach the file only after commit or apply.
        return new Editor(prefs.edit());
    }

    /**
     * Each change of the setting `id` reaches events with the setting's new value.
     */
    @Override
    public SettingsEntry openStore(String id, MessageListener events) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = (changed, key) -> {
            // The listener fires for every key in the file; key can be null when the file is
            // cleared, and id.equals(null) is then false.
            if (id.equals(key)) {
                // getString throws ClassCastException when id holds a value that is not a string.
                events.onMessage(changed.getString(key, null));
            }
        };
        // Change callbacks arrive on the main thread.
        prefs.registerOnSharedPreferenceChangeListener(listener);
        return new SettingsEntry() {
            // Holds the listener: SharedPreferences keeps only a weak reference to it.
            final SharedPreferences.OnSharedPreferenceChangeListener held = listener;
        };
    }

    @Override
    public String getString(String id, String def) {
        return prefs.getString(id, def);
    }

    @Override
    public List<String> getList(String id) {
        // The set from getStringSet must not be modified, so it is copied; an absent id gives an
        // empty list, in no set order.
        return new ArrayList<>(prefs.getStringSet(id, new HashSet<>()));
    }

    @Override
    public long getLong(String id, long defValue) {
        return prefs.getLong(id, defValue);
    }

    /**
     * The one editor of the store: changes are kept by commit or apply.
     */
    public static class Editor implements SettingsCallback {
        public final SharedPreferences.Editor edit;

        public Editor(SharedPreferences.Editor edit) {
            this.edit = edit;
        }

        @Override
        public SettingsCallback putLong(String id, long value) {
            edit.putLong(id, value);
            return this;
        }

        @Override
        public SettingsCallback putString(String id, String value) {
            edit.putString(id, value);
            return this;
        }

        @Override
        public boolean commit() {
            // commit writes synchronously and reports success; apply writes in the background and
            // reports nothing.
            return edit.commit();
        }

        @Override
        public void apply() {
            edit.apply();
        }
    }
}
