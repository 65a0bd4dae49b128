/*
 * Starts a session only when the VPN is already connected. onSuccess receives the current state;
 * in the CONNECTED case it binds the service, calls startSession on it, and delivers the outcome
 * to the listener on the controller's executor. Errors and other states go straight to the
 * listener.
 */
package app.core;

import android.os.Bundle;

import java.util.Objects;

import bolts.Continuation;
import bolts.Task;

import j.g.SdkUtils;

import java.util.concurrent.Executor;

import unified.vpn.sdk.WrongStateException;

public class ConnectionStateHandler implements ResultCallback {

  public final VpnController vpnService;
  public final StateCallback listener;
  public final String token;
  public final String secret;
  public final Bundle extras;

  public ConnectionStateHandler(VpnController vpnService, StateCallback outerListener, String token, String secret, Bundle extras) {
    this.vpnService = vpnService;
    this.listener = outerListener;
    this.token = token;
    this.secret = secret;
    this.extras = extras;
  }

  @Override
  public void onError(VpnError error) {
    this.listener.onState(error);
  }

  @Override
  public void onSuccess(Object state) {
    final VpnEvent newVpnState = (VpnEvent) state;

    // Any state but CONNECTED is reported as a WrongStateException and no session is started.
    if (newVpnState != VpnEvent.CONNECTED) {
      listener.onState(new WrongStateException("Wrong state to call update"));
    } else {
      Task bindTask = vpnService.bindService();
      Continuation continuation = task -> invokeService(token, secret, extras, task);
      // onSuccessTask runs invokeService only if binding succeeded; a failed bind skips it and the
      // failure still reaches deliverState.
      Task chained = bindTask.onSuccessTask(continuation);
      chained.continueWith(task -> SdkUtils.deliverState(listener, task), this.vpnService.executor);
    }
  }

  public Task invokeService(String token, String secret, Bundle extras, Task task) {
    bolts.TaskCompletionSource source = new bolts.TaskCompletionSource<>();
    Object service = task.getResult();
    // A null bound service throws NullPointerException inside the continuation, which fails the
    // chained task.
    Objects.requireNonNull(service, "task must have not null result");

    ((VpnControlService) service).startSession(token, secret, extras, new ConnectResultListener(vpnService, source));

    return source.getTask();
  }
}
