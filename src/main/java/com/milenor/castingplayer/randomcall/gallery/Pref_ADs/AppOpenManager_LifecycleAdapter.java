package com.milenor.castingplayer.randomcall.gallery.Pref_ADs;

import f.p.d_2;
import f.p.e_2;
import f.p.i_2;
import f.p.n_2;

/**
 * Passes lifecycle events on to AppOpenManager, forwarding only ON_START.
 */
public class AppOpenManager_LifecycleAdapter implements d_2 {
  public final AppOpenManager appOpenManager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void a(i_2 owner, e_2.a event, boolean onAny, n_2 logger) {
    boolean hasLogger = logger != null;
    // Catch-all event deliveries are ignored; only the specific ON_START event leads to a call.
    if (onAny) {
      return;
    }
    if (event == e_2.a.ON_START) {
      if (hasLogger) {
        // Records the call and skips it if onStart was already delivered.
        Integer previous = logger.a.get("onStart");
        int mask = previous != null ? previous : 0;
        boolean alreadyCalled = (mask & 1) != 0;
        // Bit 1 of the stored mask marks onStart; storing mask | 1 keeps any other bits already
        // recorded for that name.
        logger.a.put("onStart", mask | 1);
        if (alreadyCalled) {
          return;
        }
      }
      appOpenManager.onStart();
    }
  }
}
