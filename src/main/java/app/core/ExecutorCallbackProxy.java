/*
 * Relays each VpnServiceConfigListener call to a delegate by posting it to the given executor. The
 * delegate then runs on that executor's thread, and the caller returns without waiting.
 */
package app.core;

import java.util.concurrent.Executor;

public class ExecutorCallbackProxy implements VpnServiceConfigListener {
  public final VpnServiceConfigListener delegate;
  public final Executor executor;

  public ExecutorCallbackProxy(Executor executor, VpnServiceConfigListener listener) {
    this.executor = executor;
    delegate = listener;
  }

  @Override
  public void onFactoriesChanged(TransportFactory transportFactory, NetworkProbeFactory probeFactory) {
    // The Runnable captures the arguments; the order of delivery among calls follows the
    // executor's own ordering.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        delegate.onFactoriesChanged(transportFactory, probeFactory);
      }
    });
  }

  @Override
  public void onStarterChanged(TunnelStarter starter) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        delegate.onStarterChanged(starter);
      }
    });
  }

  @Override
  public void onTunnelSettingsChanged(TunnelSettings tunnelSettings) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        delegate.onTunnelSettingsChanged(tunnelSettings);
      }
    });
  }
}
