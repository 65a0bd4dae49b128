// Stand-in for the Google Mobile Ads SDK, which no package registry serves: loads answer "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    /**
     * When true, InterstitialAd.load and AppOpenAd.load answer with an ad instead of "no fill".
     * Only tests set it; it is false otherwise.
     */
    public static boolean testFill;

    /** When true, AppOpenAd.show reports "failed to show" instead. Only tests set it. */
    public static boolean testShowFails;

    private MobileAds() {
    }

    /** Does no work; only tells the listener, if any, that initialization is complete. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
