/*
 * Estimates latency to a host in milliseconds by timing an InetAddress reachability check against
 * a 30-second limit.
 */
package app.core;

import java.net.Inet4Address;

public class LatencyProbe {

  public static final Logger log = new Logger("LatencyCalculator");
  private static final long DEFAULT_TIMEOUT = 30 * 1000;

  public LatencyProbe() {
  }

  public long measureLatency(String address) {
    try {
      long start = System.currentTimeMillis();
      boolean isReachable = Inet4Address.getByName(address).isReachable((int) DEFAULT_TIMEOUT);
      if (isReachable) {
        return System.currentTimeMillis() - start;
      }
    } catch (Throwable t) {
      log.error(t, "");
    }
    // An unreachable host, a failed lookup and a thrown error all return the 30000 ms limit, the
    // same value as a host at the timeout.
    return DEFAULT_TIMEOUT;
  }
}
