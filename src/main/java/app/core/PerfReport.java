/*
 * Holds the results of one connection performance test (addresses, countries, duration, outcome)
 * and turns them into a flat Bundle of string, boolean and long values. The Builder gathers fields
 * one setter at a time, and build passes them all to the constructor in positional order. toBundle
 * writes several values under more than one key, so readers using any of those key names see the
 * same data.
 */
package app.core;

import android.os.Bundle;

public class PerfReport {

  public final long durationMs;
  public final String countryCode;
  public final Endpoint serverConfig;
  public final boolean optimal;
  public final String testName;
  public final String clientIp;
  public final String serverIp;
  /**
   * These four fields stay mutable after construction, unlike the final ones above.
   */
  public String sessionId;
  public String transport;
  public String clientCountry;
  public String serverCountry;

  /**
   * Most parameters are Strings, so the argument order in Builder.build must match this list
   * exactly; a swap would still compile.
   */
  public PerfReport(
      String sessionId,
      String transport,
      String clientIp,
      String clientCountry,
      String serverIp,
      String serverCountry,
      long durationMs,
      String countryCode,
      String vpnIp,
      Endpoint serverConfig,
      boolean optimal,
      String testName) {
    this.clientIp = clientIp;
    this.clientCountry = clientCountry;
    this.serverIp = serverIp;
    this.serverCountry = serverCountry;
    this.durationMs = durationMs;
    this.countryCode = countryCode;
    this.serverConfig = serverConfig;
    this.optimal = optimal;
    this.testName = testName;
    this.sessionId = sessionId;
    this.transport = transport;
  }

  /**
   * Mutable collector for a PerfReport; fields never set stay null, false or 0 and pass through
   * build unchanged.
   */
  @SuppressWarnings("WeakerAccess")
  public static class Builder {
    public String clientIp;
    public String clientCountry;
    public String sessionId;
    public String serverCountry;
    public String serverIp;
    public long durationMs;
    public String countryCode;
    public String vpnIp;
    public Endpoint serverConfig;
    public boolean optimal;
    public String testName;
    public String transport;

    public Builder setClientCountry(String clientCountry) {
      this.clientCountry = clientCountry;
      return this;
    }

    public Builder setServerConfig(Endpoint serverConfig) {
      this.serverConfig = serverConfig;
      return this;
    }

    public Builder setClientIp(String clientIp) {
      this.clientIp = clientIp;
      return this;
    }

    public Builder setCountryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    public Builder setVpnIp(String vpnIp) {
      this.vpnIp = vpnIp;
      return this;
    }

    public Builder setServerCountry(String serverCountry) {
      this.serverCountry = serverCountry;
      return this;
    }

    public Builder setDurationMs(long durationMs) {
      this.durationMs = durationMs;
      return this;
    }

    public Builder setOptimal(boolean optimal) {
      this.optimal = optimal;
      return this;
    }

    public Builder setServerIp(String serverIp) {
      this.serverIp = serverIp;
      return this;
    }

    public Builder setSessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder setTestName(String testName) {
      this.testName = testName;
      return this;
    }

    public Builder setTransport(String transport) {
      this.transport = transport;
      return this;
    }

    /**
     * Each call creates a new PerfReport from the current field values, so changing the builder
     * afterwards does not affect reports already built.
     */
    public PerfReport build() {
      return new PerfReport(sessionId, transport, clientIp, clientCountry, serverIp, serverCountry, durationMs, countryCode, vpnIp, serverConfig, optimal, testName);
    }
  }

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("server_country", serverCountry);
    bundle.putBoolean("optimal", optimal);
    bundle.putString("session_id", sessionId);
    bundle.putString("transport", transport);
    bundle.putString("country_code", countryCode);
    bundle.putString("client_country", clientCountry);
    bundle.putString("test_name", testName);
    bundle.putString("client_ip", clientIp);
    // client_ip and user_ip carry the same value.
    bundle.putString("user_ip", clientIp);
    bundle.putString("server_ip", serverIp);
    // server_ip, vpn_ip and test_ip all carry serverIp.
    bundle.putString("vpn_ip", serverIp);
    bundle.putString("test_ip", serverIp);
    // The duration is written under both duration and time.
    bundle.putLong("duration", durationMs);
    bundle.putLong("time", durationMs);
    return bundle;
  }

}
