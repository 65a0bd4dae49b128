/*
 * Holds app-wide ad state in static fields and offers two static entry points for interstitial ads
 * across four networks, chosen by the remote configuration. onCreate creates remoteConfig and the
 * AppOpenManager. Both entry points read remoteConfig, so they can only work after onCreate.
 * loadInterstitial starts a load on the chosen network and, when that network reports a load
 * failure, loads a Google Mobile Ads interstitial into adMobInterstitial as a fallback.
 * showInterstitial counts its calls and, once the count reaches the configured counter, shows a
 * ready network ad after a short loading dialog, or else the fallback ad.
 */
package com.milenor.castingplayer.randomcall.gallery.Pref_ADs;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.milenor.castingplayer.randomcall.gallery.R;

import app.ads.AdPrefs;
import app.ads.AdController;
import app.ads.Callback;
import shared.ads.util.helper.AdHelper;

public class MainApplication extends Application {
    /**
     * Set in onCreate; the ad type, the show counter and most ad ids are read through it, here and
     * in AppOpenManager.
     */
    public static AdPrefs remoteConfig;
    public static AppOpenManager appOpenManager;
    public static MainApplication instance;
    /**
     * Number of showInterstitial calls since an ad was last shown or scheduled. Because it is
     * static, it is shared across all networks and activities.
     */
    public static int interstitialCount = 0;
    /**
     * Non-cancelable loading dialog shown during the 1250 ms before a network's ad appears; each
     * delayed show keeps its own copy of it in a local.
     */
    public static AdController.Builder loadingDialog;
    /**
     * Handler and task for the delayed show; each show that uses the dialog replaces both with new
     * objects.
     */
    public static Handler delayHandler;
    public static Runnable pendingShowRunnable;
    public static ATInterstitial topOnInterstitial;
    /**
     * Fallback ad for every network. It is set by adMobLoadCallback and cleared on a failed load,
     * when shown, when dismissed or when the show fails, so a non-null value means a loaded ad
     * that is still unused.
     */
    public static InterstitialAd adMobInterstitial;
    /**
     * Rebuilt on each loadInterstitial call and shared by every fallback load in this class, so
     * showInterstitial depends on loadInterstitial having run first.
     */
    public static InterstitialAdLoadCallback adMobLoadCallback;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Sets up adMobLoadCallback first, because every branch's failure path, and the AdMob branch
     * itself, load into it. Loads on the other networks are fire-and-forget: their success
     * callbacks do nothing, and only a failure starts the fallback load. An ad type with an
     * ordinal above 3 loads nothing.
     */
    public static void loadInterstitial(Activity activity) {
        adMobLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                adMobInterstitial = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves adMobInterstitial null, which sends a later
                // showInterstitial down the path that only runs the callback.
                adMobInterstitial = null;
            }
        };
        // Ad network by ordinal: 0 TopOn, 1 AdMob, 2 Facebook, 3 IronSource; AdMob is the fallback.
        switch (remoteConfig.getFullAdType().ordinal()) {
            case 0:
                // The TopOn placement id comes straight from a string resource, not from
                // remoteConfig.
                topOnInterstitial = new ATInterstitial(activity, activity.getResources().getString(R.string.topon_int_key));
                topOnInterstitial.setAdListener(new ATInterstitialListener() {
                    @Override
                    public void onInterstitialAdLoaded() {}

                    @Override
                    public void onInterstitialAdLoadFail(com.anythink.core.api.AdError adError) {
                        // On a failed TopOn load, the fallback request is posted to the UI thread
                        // and its result lands in adMobInterstitial through adMobLoadCallback.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InterstitialAd.load(activity, remoteConfig.getFullId(),
                                            AdHelper.newAdRequest(), adMobLoadCallback);
                                }
                            });
                        }
                    }

                    @Override
                    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {}

                    @Override
                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {}

                    @Override
                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {}

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {}

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {}

                    @Override
                    public void onInterstitialAdVideoError(com.anythink.core.api.AdError adError) {}
                });
                topOnInterstitial.load();
                break;

            case 1:
                // runOnUiThread runs the load at once when already on the UI thread, and otherwise
                // posts it there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAd.load(activity, remoteConfig.getFullId(),
                                AdHelper.newAdRequest(), adMobLoadCallback);
                    }
                });
                break;

            case 2:
                // The placement id is the value stored under WFAud_FULL, with a string resource as
                // the default.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity,
                        remoteConfig.prefs.getString("WFAud_FULL", remoteConfig.context.getResources().getString(R.string.f_interstitial)));
                facebookInterstitial.loadAd();
                InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}

                    @Override
                    public void onInterstitialDismissed(Ad ad) {}

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A Facebook error triggers the same fallback load into adMobInterstitial
                        // as the other networks.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InterstitialAd.load(activity, remoteConfig.getFullId(),
                                            AdHelper.newAdRequest(), adMobLoadCallback);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {}

                    @Override
                    public void onAdClicked(Ad ad) {}

                    @Override
                    public void onLoggingImpression(Ad ad) {}
                };
                facebookInterstitial.buildLoadAdConfig().withAdListener(listener);
                break;

            case 3:
                // IronSource is driven through its static API, so no ad object is kept;
                // showInterstitial later asks it for readiness with isInterstitialReady.
                IronSource.loadInterstitial();
                InterstitialListener ironSourceListener = new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {}

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InterstitialAd.load(activity, remoteConfig.getFullId(),
                                            AdHelper.newAdRequest(), adMobLoadCallback);
                                }
                            });
                        }
                    }

                    @Override
                    public void onInterstitialAdOpened() {}

                    @Override
                    public void onInterstitialAdClosed() {}

                    @Override
                    public void onInterstitialAdShowSucceeded() {}

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}

                    @Override
                    public void onInterstitialAdClicked() {}
                };
                IronSource.setInterstitialListener(ironSourceListener);
                break;

            default:
                break;
        }
    }

    // Shows an interstitial once the configured number of calls is reached; the callback runs when no ad is shown or the ad closes.
    public static boolean showInterstitial(Callback callback, Activity activity) {
        switch (remoteConfig.getFullAdType().ordinal()) {
            case 0:
                interstitialCount++;
                // With a counter of 3, calls 1 and 2 go straight to the callback and call 3 tries
                // to show an ad. If nothing is ready, the count stays at 3 and call 4 tries again.
                if (interstitialCount >= remoteConfig.getCounter()) {
                    // A ready TopOn ad is shown after the loading dialog and a 1250 ms delay;
                    // otherwise the fallback ad is tried at once, with no dialog.
                    if (topOnInterstitial.isAdReady()) {
                        loadingDialog = new AdController.Builder(activity);
                        loadingDialog.cancelable = false;
                        loadingDialog.show();
                        // Copied to a local so the task dismisses the dialog it was scheduled
                        // with, even if a later call has replaced loadingDialog.
                        AdController.Builder localDialog = loadingDialog;
                        delayHandler = new Handler();
                        pendingShowRunnable = new Runnable() {
                            public void run() {
                                if (localDialog != null) {
                                    localDialog.dismiss();
                                }

                                ATInterstitialListener atInterstitialListener = new ATInterstitialListener() {
                                    @Override
                                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                                        // Closing the ad starts the next TopOn load before control
                                        // goes back to the caller through the callback.
                                        topOnInterstitial.load();
                                        callback.onComplete();
                                    }

                                    @Override
                                    public void onInterstitialAdLoadFail(com.anythink.core.api.AdError adError) {
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    InterstitialAd.load(activity, remoteConfig.getFullId(),
                                                            AdHelper.newAdRequest(), adMobLoadCallback);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {}

                                    @Override
                                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {}

                                    @Override
                                    public void onInterstitialAdLoaded() {}

                                    @Override
                                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {}

                                    @Override
                                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {}

                                    @Override
                                    public void onInterstitialAdVideoError(com.anythink.core.api.AdError adError) {}
                                };
                                topOnInterstitial.show(activity);
                                topOnInterstitial.setAdListener(atInterstitialListener);
                                // The count resets only when the delayed task runs, so calls made
                                // during the 1250 ms wait still increment it.
                                interstitialCount = 0;
                            }
                        };
                        delayHandler.postDelayed(pendingShowRunnable, 1250);
                        return true;
                    } else {
                        if (adMobInterstitial != null) {
                            // On the fallback path the count resets at once and the method returns
                            // true; the caller's callback runs from
                            // onAdDismissedFullScreenContent.
                            adMobInterstitial.show(activity);
                            adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Dismissal clears the used ad and requests a new one, so the
                                    // next show has a fallback ready.
                                    adMobInterstitial = null;
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                InterstitialAd.load(activity, remoteConfig.getFullId(),
                                                        AdHelper.newAdRequest(), adMobLoadCallback);
                                            }
                                        });
                                    }
                                    callback.onComplete();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    adMobInterstitial = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Cleared as soon as the ad appears, so a second call in the
                                    // meantime finds no ad object to show.
                                    adMobInterstitial = null;
                                }
                            });
                            interstitialCount = 0;
                            return true;
                        } else {
                            // The counter was reached but nothing is loaded: the caller continues
                            // at once and the count stays where it is, so the next call tries
                            // again.
                            callback.onComplete();
                            return false;
                        }
                    }
                } else {
                    callback.onComplete();
                    return false;
                }

            // AdMob-only type: there is no dialog or delay, and the loaded ad is shown directly.
            case 1:
                interstitialCount++;
                if (interstitialCount >= remoteConfig.getCounter()) {
                    if (adMobInterstitial != null) {
                        adMobInterstitial.show(activity);
                        adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                adMobInterstitial = null;
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            InterstitialAd.load(activity, remoteConfig.getFullId(),
                                                    AdHelper.newAdRequest(), adMobLoadCallback);
                                        }
                                    });
                                }
                                callback.onComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                adMobInterstitial = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                adMobInterstitial = null;
                            }
                        });
                        // The count is reset only when an ad is actually shown; a missing ad
                        // leaves it at or above the counter.
                        interstitialCount = 0;
                        return true;
                    } else {
                        callback.onComplete();
                        return false;
                    }
                } else {
                    callback.onComplete();
                    return false;
                }

            case 2:
                interstitialCount++;
                if (interstitialCount >= remoteConfig.getCounter()) {
                    // The null check lets this case run even if loadInterstitial never created a
                    // Facebook ad; it then falls through to the fallback.
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        loadingDialog = new AdController.Builder(activity);
                        loadingDialog.cancelable = false;
                        loadingDialog.show();
                        AdController.Builder localDialog = loadingDialog;
                        delayHandler = new Handler();
                        pendingShowRunnable = new Runnable() {
                            public void run() {
                                if (localDialog != null) {
                                    localDialog.dismiss();
                                }

                                InterstitialAdListener listener = new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {}

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Dismissal starts loading the next Facebook ad into the
                                        // same object before calling back.
                                        facebookInterstitial.loadAd();
                                        callback.onComplete();
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    InterstitialAd.load(activity, remoteConfig.getFullId(),
                                                            AdHelper.newAdRequest(), adMobLoadCallback);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {}

                                    @Override
                                    public void onAdClicked(Ad ad) {}

                                    @Override
                                    public void onLoggingImpression(Ad ad) {}
                                };
                                facebookInterstitial.show();
                                facebookInterstitial.buildLoadAdConfig().withAdListener(listener);
                                interstitialCount = 0;
                            }
                        };
                        // Same 1250 ms delay as the TopOn case; returning true tells the caller an
                        // ad is on its way and the callback will come later.
                        delayHandler.postDelayed(pendingShowRunnable, 1250);
                        return true;
                    } else {
                        // The Facebook ad is missing or not loaded yet, so the fallback ad is
                        // shown if one is ready.
                        if (adMobInterstitial != null) {
                            adMobInterstitial.show(activity);
                            adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adMobInterstitial = null;
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                InterstitialAd.load(activity, remoteConfig.getFullId(),
                                                        AdHelper.newAdRequest(), adMobLoadCallback);
                                            }
                                        });
                                    }
                                    callback.onComplete();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    adMobInterstitial = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    adMobInterstitial = null;
                                }
                            });
                            interstitialCount = 0;
                            return true;
                        } else {
                            callback.onComplete();
                            return false;
                        }
                    }
                } else {
                    callback.onComplete();
                    return false;
                }

            case 3:
                interstitialCount++;
                if (interstitialCount >= remoteConfig.getCounter()) {
                    // IronSource readiness is queried through its static API, since there is no ad
                    // object to check.
                    if (IronSource.isInterstitialReady()) {
                        loadingDialog = new AdController.Builder(activity);
                        loadingDialog.cancelable = false;
                        loadingDialog.show();
                        AdController.Builder localDialog = loadingDialog;
                        delayHandler = new Handler();
                        pendingShowRunnable = new Runnable() {
                            public void run() {
                                if (localDialog != null) {
                                    localDialog.dismiss();
                                }
                                IronSource.showInterstitial();
                                InterstitialListener ironSourceListener = new InterstitialListener() {
                                    @Override
                                    public void onInterstitialAdReady() {}

                                    @Override
                                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    InterstitialAd.load(activity, remoteConfig.getFullId(),
                                                            AdHelper.newAdRequest(), adMobLoadCallback);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onInterstitialAdOpened() {}

                                    @Override
                                    public void onInterstitialAdClosed() {
                                        // Closing the ad starts the next load through the static
                                        // API before the callback runs.
                                        IronSource.loadInterstitial();
                                        callback.onComplete();
                                    }

                                    @Override
                                    public void onInterstitialAdShowSucceeded() {}

                                    @Override
                                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}

                                    @Override
                                    public void onInterstitialAdClicked() {}
                                };
                                IronSource.setInterstitialListener(ironSourceListener);
                                interstitialCount = 0;
                            }
                        };
                        delayHandler.postDelayed(pendingShowRunnable, 1250);
                        return true;
                    } else {
                        // IronSource is not ready, so the same fallback logic as the other network
                        // cases applies.
                        if (adMobInterstitial != null) {
                            adMobInterstitial.show(activity);
                            adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adMobInterstitial = null;
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                InterstitialAd.load(activity, remoteConfig.getFullId(),
                                                        AdHelper.newAdRequest(), adMobLoadCallback);
                                            }
                                        });
                                    }
                                    callback.onComplete();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    adMobInterstitial = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    adMobInterstitial = null;
                                }
                            });
                            interstitialCount = 0;
                            return true;
                        } else {
                            callback.onComplete();
                            return false;
                        }
                    }
                } else {
                    callback.onComplete();
                    return false;
                }

            default:
                // Any other ad type shows nothing, leaves the count unchanged and does not call
                // the callback.
                return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created first, so it exists before the AppOpenManager below can lead to any ad load that
        // reads ids from it.
        remoteConfig = new AdPrefs(this);
        // From Android P on, processes cannot share a WebView data directory, so any process whose
        // name differs from the package name, the main process, gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        appOpenManager = new AppOpenManager(this);
        instance = this;
    }
}
