// Stand-in for the IronSource mediation SDK, which no package registry serves: loads answer "no fill".
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {

    /** Listener for interstitial events; looked up when a load answers. */
    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public enum AD_UNIT {
        BANNER
    }

    /** Does nothing. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /** Answers "no fill" to the banner's listener. */
    public static void loadBanner(IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerListener listener = banner.getBannerListener();
                if (listener != null) {
                    listener.onBannerAdLoadFailed(new IronSourceError(509, "no fill"));
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Answers "no fill" to the interstitial listener set by the time the answer is posted. */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (listener != null) {
                    listener.onInterstitialAdLoadFailed(new IronSourceError(509, "no fill"));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        // Always false here; the SDK answers true once an interstitial has loaded.
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public static void showInterstitial() {
    }
}
