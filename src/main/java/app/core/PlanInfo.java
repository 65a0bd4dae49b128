package app.core;

import g.f.d.e0.b;

public class PlanInfo {

  @b("name")
  public String bundleName;

  @b("id")
  public long bundleId;

  @b("devices_limit")
  public long devicesLimit;

  @b("sessions_limit")
  public long sessionsLimit;

  /**
   * Labelled "Bundle" and lists the id first, for logs.
   */
  @Override
  public String toString() {
    return "Bundle{" +
        "id=" + bundleId +
        ", name='" + bundleName + '\'' +
        ", devicesLimit=" + devicesLimit +
        ", sessionsLimit=" + sessionsLimit +
        '}';
  }
}
