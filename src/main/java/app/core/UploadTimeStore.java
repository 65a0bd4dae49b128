/*
 * Saves an upload timestamp per user in the settings store. The key is a fixed prefix followed
 * directly by the user key with no separator, so a user key of 42 ends the key with 42.
 */
package app.core;

public class UploadTimeStore implements Lifecycle {

  public final SettingsStore storage;
  public final String userKey;

  public UploadTimeStore(SettingsStore storage, String userKey) {
    this.storage = storage;
    this.userKey = userKey;
  }

  public void saveUploadTime(long uploadTime) {
    SettingsStore.SettingsCallback editor = storage.getCallback();
    String key = new StringBuilder("anchorfree:ucr:pref:upload-time")
        .append(userKey)
        .toString();
    SettingsStore.SettingsCallback changes = editor;
    changes.putLong(key, uploadTime);
    changes.apply();
  }
}
