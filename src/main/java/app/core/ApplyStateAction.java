/*
 * Bolts continuation that copies a finished task's VPN state into a shared state builder and hands
 * that same builder on.
 */
package app.core;

import bolts.Continuation;
import bolts.Task;

public final class ApplyStateAction implements Continuation {
  public final SdkState.Builder state;

  public ApplyStateAction(SdkState.Builder state) {
    this.state = state;
  }

  @Override
  public final Object then(Task task) {
    VpnSdkCore.applyVpnState(state, task);
    return state;
  }
}
