package app.core;

import android.content.Context;

public interface NetworkProbeFactory {
  /**
   * Builds a tunnel transport that reports to the given network source.
   */
  TunnelTransport create(Context context, SocketProtector protector, NetworkStateSource networkSource);
}
