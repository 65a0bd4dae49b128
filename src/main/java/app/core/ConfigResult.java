/*
 * Immutable pair of a VPN session and its list of config items, both kept by reference exactly as
 * passed in.
 */
package app.core;

import java.util.List;

public class ConfigResult {

  public final List<ConfigItem> entries;
  public final VpnSession settings;

  public ConfigResult(VpnSession settings, List<ConfigItem> entries) {
    this.settings = settings;
    this.entries = entries;
  }

  public List<ConfigItem> getEntries() {
    return entries;
  }

}
