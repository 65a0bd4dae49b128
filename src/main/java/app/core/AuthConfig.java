package app.core;

import g.f.d.e0.b;

/**
 * Holds the five settings as given; the constructor copies them without checks, so any may be
 * null.
 */
public class AuthConfig {

  @b("config")
  public String config;
  @b("username")
  public String username;
  @b("password")
  public String password;
  @b("authFile")
  public String authFile;
  @b("apiVersion")
  public String apiVersion;

  public AuthConfig(String config, String username, String password, String authFile, String apiVersion) {
    this.config = config;
    this.username = username;
    this.password = password;
    this.authFile = authFile;
    this.apiVersion = apiVersion;
  }
}
