/*
 * Carries the config, username, password, auth file and API version as one plain object; each
 * SerializedName annotation gives Gson a JSON key equal to its field name.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public class AuthConfig {

  @SerializedName("config")
  public String config;
  @SerializedName("username")
  public String username;
  @SerializedName("password")
  public String password;
  @SerializedName("authFile")
  public String authFile;
  @SerializedName("apiVersion")
  public String apiVersion;

  public AuthConfig(String config, String username, String password, String authFile, String apiVersion) {
    this.config = config;
    this.username = username;
    this.password = password;
    this.authFile = authFile;
    this.apiVersion = apiVersion;
  }
}
