package app.core;

import g.b.a.i_2;
import g.b.a.k_2;

public final class ApplyStateAction implements i_2 {
  public final SdkState.Builder state;

  public ApplyStateAction(SdkState.Builder state) {
    this.state = state;
  }

  /**
   * Writes the task's VPN state into the held builder and returns that same builder.
   */
  @Override
  public final Object a(k_2 task) {
    SdkState.Builder state = this.state;
    VpnSdkCore.applyVpnState(state, task);
    return state;
  }
}
