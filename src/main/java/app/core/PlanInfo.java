/*
 * Gson model of a plan that maps the JSON keys name, id, devices_limit and sessions_limit onto
 * fields, and toString prints all four. Missing numeric keys leave those fields at 0.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public class PlanInfo {

  @SerializedName("name")
  public String bundleName;

  @SerializedName("id")
  public long bundleId;

  @SerializedName("devices_limit")
  public long devicesLimit;

  @SerializedName("sessions_limit")
  public long sessionsLimit;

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
