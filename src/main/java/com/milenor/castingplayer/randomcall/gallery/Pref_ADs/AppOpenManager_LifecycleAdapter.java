/*
 * Passes androidx.lifecycle events on to AppOpenManager without reflection: ON_START calls
 * onStart, and every other event, like the any-event pass, does nothing.
 */
package com.milenor.castingplayer.randomcall.gallery.Pref_ADs;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  public final AppOpenManager appOpenManager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The observer has no ON_ANY method, so the any-event pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Without a logger the call is made with no duplicate check.
      if (hasLogger) {
        // Records the call and skips it if onStart was already delivered.
        if (!logger.approveCall("onStart", 1)) {
          return;
        }
      }
      appOpenManager.onStart();
    }
  }
}
