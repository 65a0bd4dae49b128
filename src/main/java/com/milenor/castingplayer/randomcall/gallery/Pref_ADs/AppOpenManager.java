/*
 * Loads, caches and shows a full-screen app-open ad, and tracks which activity is in front so the
 * ad has something to show over. The constructor registers for two kinds of events. Activity
 * lifecycle callbacks keep currentActivity up to date. Process lifecycle ON_START calls onStart,
 * which runs initAdsAndShow when the app comes to the foreground outside the splash screen. loadAd
 * fills appOpenAd and loadTime through its callback, isAdAvailable decides whether that ad may be
 * shown, and each dismissal clears the ad and starts the next load. On the splash screen,
 * initAdsAndShow either shows a ready ad or polls for up to five seconds before moving on to
 * StartActivity; elsewhere it shows a ready ad or only starts a load.
 */
package com.milenor.castingplayer.randomcall.gallery.Pref_ADs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.milenor.castingplayer.randomcall.gallery.R;
import com.milenor.castingplayer.randomcall.gallery.SplashScreen;
import com.milenor.castingplayer.randomcall.gallery.StartActivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import shared.ads.util.helper.AdHelper;

import java.util.Date;

/**
 * Acts both as an activity-lifecycle callback, to know the activity to show over, and as a
 * process-lifecycle observer, to react when the whole app returns to the foreground.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public final MainApplication application;
    /**
     * Holds the most recently loaded ad until a dismissal callback sets it back to null; it is
     * non-null before a load succeeds only if an earlier ad is still cached.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Static, so every instance shares it; set true when an ad reports it is on screen and false
     * on dismissal, and checked before showing so a second ad is not stacked on one already
     * visible.
     */
    public static boolean isShowingAd = false;
    /**
     * Milliseconds from AdHelper.now() at the moment appOpenAd was stored; isAdAvailable subtracts
     * it from the current time to age the ad.
     */
    public long loadTime = 0;
    /**
     * Tracks the latest started or resumed activity and is cleared when that activity is
     * destroyed, so it can be null when an ad is shown.
     */
    public Activity currentActivity;
    /**
     * Replaced on every loadAd call that gets past the availability check.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Handler and polling task for the splash-screen wait; created the first time the splash path
     * needs them and reused on later calls.
     */
    public Handler handler;
    public Runnable waitForAdRunnable;
    /**
     * Start of the current splash wait, taken from Date and compared with AdHelper.now() in the
     * polling task; reset on each splash call so the limit counts from the latest one.
     */
    public long splashStartTime;

    /**
     * Registration happens in the constructor, so callbacks flow as soon as the object exists;
     * MainApplication builds it in onCreate, before any activity starts.
     */
    public AppOpenManager(MainApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Starts a new load only when no usable ad is cached, so repeated calls while an ad is valid
     * return at once. Load failures are ignored, which leaves appOpenAd and loadTime as they were.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = AdHelper.now();
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}
        };
        AdRequest request = AdHelper.newAdRequest();
        // The ad unit id is the value stored under ADX_APPOPEN, with a string resource as the
        // default, and the ad is requested in portrait orientation.
        AppOpenAd.load(application, MainApplication.remoteConfig.prefs.getString("ADX_APPOPEN", MainApplication.remoteConfig.context.getResources().getString(R.string.am_appopen)), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    // A loaded ad is considered usable for four hours.
    public boolean isAdAvailable() {
        // 4 * 3600000 is 14,400,000 ms. An ad loaded at t=0 still counts at t=14,399,999 but not
        // at t=14,400,000, because the comparison is strict.
        return appOpenAd != null && AdHelper.now() - loadTime < 4 * 3600000;
    }

    /**
     * Initializes the ad SDKs every time it runs and then picks a show strategy from the type of
     * currentActivity. onStart calls it on each foreground start of the process outside the splash
     * screen, so the SDK setup repeats on each such start.
     */
    public void initAdsAndShow() {

        AudienceNetworkAds.initialize(application);
        MobileAds.initialize(application, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        ATSDK.setNetworkLogDebug(false);
        ATSDK.integrationChecking(application);
        ATSDK.testModeDeviceInfo(application, new DeviceInfoCallback() {
            @Override
            public void deviceInfo(String s) {

            }
        });
        // ATSDK is initialized with an app id and key read from string resources.
        ATSDK.init(application, application.getResources().getString(R.string.topon_app_id), application.getResources().getString(R.string.topon_app_key));

        // On the splash screen the app must always move on to StartActivity, either after the ad
        // closes or fails to show, or after the wait below runs out.
        if (currentActivity instanceof SplashScreen) {
            // A busy or missing ad sends the splash screen into the polling wait; otherwise the
            // else branch shows the cached ad at once.
            if (isShowingAd || !isAdAvailable()) {
                loadAd();

                // Wait up to five seconds for an ad, then continue to the start screen.
                splashStartTime = (new Date()).getTime();
                // Built once and then reused, so a later splash call only resets splashStartTime
                // and posts the same task again.
                if (handler == null || waitForAdRunnable == null) {
                    handler = new Handler();
                    waitForAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Each tick checks the deadline first. With a wait started at t=0, a
                            // tick at t=5,100 ends the wait and opens StartActivity, while a tick
                            // at t=4,900 with a ready ad shows the ad instead.
                            if (AdHelper.now() - splashStartTime > 5000) {
                                handler.removeCallbacks(this);

                                if (SplashScreen.activity != null) {
                                    Intent intent = new Intent(SplashScreen.activity, StartActivity.class);
                                    // NEW_TASK together with CLEAR_TASK starts StartActivity in a
                                    // fresh task, so the splash screen does not stay on the back
                                    // stack; finish() then closes it directly.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    SplashScreen.activity.startActivity(intent);
                                    SplashScreen.activity.finish();
                                }
                            } else {
                                if (isShowingAd || !isAdAvailable()) {
                                    // Not ready yet, so it checks again in 100 ms, which gives
                                    // about 50 ticks in the five-second window.
                                    handler.postDelayed(this, 100);
                                } else {
                                    handler.removeCallbacks(this);

                                    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Clearing the ad makes isAdAvailable false, so the
                                            // loadAd call below really requests a fresh ad.
                                            appOpenAd = null;
                                            isShowingAd = false;

                                            if (SplashScreen.activity != null) {
                                                Intent intent = new Intent(SplashScreen.activity, StartActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                SplashScreen.activity.startActivity(intent);
                                                SplashScreen.activity.finish();
                                            }

                                            loadAd();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // A failed show goes through the dismissal handler, so
                                            // the splash screen still moves on to StartActivity
                                            // and a new load starts.
                                            onAdDismissedFullScreenContent();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            isShowingAd = true;
                                        }
                                    };
                                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                                    appOpenAd.show(currentActivity);
                                }
                            }
                        }
                    };
                }
                // Posted with no delay, so the first check runs on the next pass of the message
                // loop of the thread that created the handler.
                handler.post(waitForAdRunnable);
            } else {
                // A loaded ad is already waiting and none is on screen, so it is shown at once
                // with the same dismissal and failure handling as the polled path.
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        isShowingAd = false;

                        if (SplashScreen.activity != null) {
                            Intent intent = new Intent(SplashScreen.activity, StartActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SplashScreen.activity.startActivity(intent);
                            SplashScreen.activity.finish();
                        }

                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }
        } else {
            // Outside the splash screen nothing waits: a busy or missing ad only triggers a load,
            // so an ad is ready for a later foreground start.
            if (isShowingAd || !isAdAvailable()) {
                loadAd();
            } else {
                // Dismissal here does not navigate anywhere; it only clears the shown ad, resets
                // the flag and starts the next load.
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        isShowingAd = false;

                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }
        }
    }

    /**
     * Fires when the process as a whole moves to the foreground, not for each activity change; the
     * splash screen is excluded so this event never drives the splash path.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!(currentActivity instanceof SplashScreen)) {
            initAdsAndShow();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only if the destroyed activity is the one being tracked, so
        // destroying an older background activity keeps the current one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
