package app.core;

import android.content.Context;

public interface NetworkProbeFactory {
  /**
   * Builds a tunnel transport that reports to the given listener.
   */
  TunnelTransport create(Context context, TunnelConfig options, NetworkStateSource vpnTransportListener);
}
