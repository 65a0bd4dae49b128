// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

/** A full-screen ad that never loads; load answers "no fill" to the listener. */
public class ATInterstitial {

    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(new AdError("4001", "no fill"));
                }
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show(Activity activity) {
    }
}
