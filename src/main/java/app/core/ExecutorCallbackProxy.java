package app.core;

import java.util.concurrent.Executor;

/**
 * Forwards each callback to the delegate through the executor, so the delegate runs where that
 * executor runs it, not on the caller's thread.
 */
public class ExecutorCallbackProxy implements VpnEventListener {
  public final VpnEventListener delegate;
  public final Executor executor;

  public ExecutorCallbackProxy(Executor executor, VpnEventListener vpnEventListener) {
    this.executor = executor;
    delegate = vpnEventListener;
  }

  @Override
  public void onStateChanged(TransportFactory state, NetworkProbeFactory method) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        delegate.onStateChanged(state, method);
      }
    });
  }

  @Override
  public void onError(TunnelStarter error) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        delegate.onError(error);
      }
    });
  }

  @Override
  public void onLog(TunnelSettings logEntry) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        delegate.onLog(logEntry);
      }
    });
  }
}
