/*
 * Shows a progress ring that climbs from 0 to 100 percent in half-point steps and changes the
 * status text at fixed boundaries. At 100 it reveals a done button, which shows an interstitial
 * before opening StartCastActivity. While the ring runs, onCreate loads one native ad and one
 * banner, with the network picked from MainApplication.remoteConfig. TopOn, Facebook and
 * IronSource banner failures fall back to loadAdMobBanner, and TopOn native failures fall back to
 * NativeAdLoader. Ad objects are kept in fields so the lifecycle methods can pause, resume and
 * destroy them, and shared interstitial state in MainApplication is cleared on pause and destroy.
 */
package com.milenor.castingplayer.randomcall.gallery.Cast_Screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.milenor.castingplayer.randomcall.gallery.R;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;
import app.ads.AdPrefs;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;

public class ProcessingActivity extends AppCompatActivity {
    /**
     * Current percentage. It steps by 0.5 each tick, which a float holds exactly, so the == checks
     * against the boundaries 15, 40 and 70 and against the final 100 do match.
     */
    public float progress = 0;
    /**
     * Milliseconds between ticks. 200 steps of 0.5 at 50 ms each take about ten seconds to reach
     * 100.
     */
    public long progressDelay = 50;
    /**
     * Unlike the two lengths below, this is an absolute boundary. The second and third stages end
     * at 15+25=40 and 40+30=70, and the last stage runs from 70 to 100.
     */
    public float detectingStageEnd = 15;
    public float installingStageLength = 25;
    public float connectingStageLength = 30;

    /**
     * Only the banner objects the chosen path actually created are non-null, so onPause and
     * onDestroy check each one before using it.
     */
    public AdView adMobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public IronSourceBannerLayout ironSourceBanner;
    public LinearLayout adaptiveContainer, admobNativeContainer;
    public NativeAdLayout nativeAdContainer;
    /**
     * topOnNative issues the TopOn native request and topOnNativeAdView is the view it renders
     * into. nativeAd is the ad currently shown; it is destroyed when replaced and in onDestroy.
     */
    public ATNative topOnNative;
    public ATNativeAdView topOnNativeAdView;
    public NativeAd nativeAd;
    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below must follow setContentView, because the ad loaders and the
        // progress loop all read these fields.
        setContentView(R.layout.processing_activity);
        percentageText = findViewById(R.id.percentage);
        progressRing = findViewById(R.id.crpv);
        checkedMark = findViewById(R.id.checked_mark);

        statusText = findViewById(R.id.typer);
        doneButton = findViewById(R.id.done);
        adaptiveContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // Preloads the interstitial that the done button shows later.
        MainApplication.loadInterstitial(this);

        // The TopOn native path is used only when remote config selects MEDIATION_AT. Any other
        // value goes through NativeAdLoader.loadNative.
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            // The same renderer is passed to renderAdView and then to prepare, which reads its
            // clickViews after rendering.
            final AnythinkNativeRenderer adRenderer = new AnythinkNativeRenderer(this);
            ATNativeNetworkListener networkListener = new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // The listener is built before topOnNative is assigned, but it only fires
                    // after makeAdRequest, by which time the field is set.
                    NativeAd nativeAd = topOnNative.getNativeAd();
                    if (nativeAd != null) {
                        if (topOnNativeAdView != null) {
                            // Clearing old content and checking the parent lets a later load reuse
                            // the same view. Adding a view that already has a parent throws
                            // IllegalStateException.
                            topOnNativeAdView.removeAllViews();
                            // Check if the ad view already has a parent
                            if (topOnNativeAdView.getParent() == null) {
                                // TopOn content is shown inside the AdMob native container, and
                                // the other container is hidden.
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                nativeAdContainer.setVisibility(View.GONE);
                                // Add the TopOnNativeAdView to the native ad container
                                admobNativeContainer.addView(topOnNativeAdView);
                            }
                        }

                        // The previous ad is released before the field takes the new one, so only
                        // one TopOn native ad is held at a time.
                        if (ProcessingActivity.this.nativeAd != null) {
                            ProcessingActivity.this.nativeAd.destory();
                        }
                        ProcessingActivity.this.nativeAd = nativeAd;
                        nativeAd.setNativeEventListener(new com.anythink.nativead.api.ATNativeEventExListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                            }

                            @Override
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {

                            }
                        });
                        ProcessingActivity.this.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                // Closing detaches the ad view from whatever container holds it
                                // and empties it, so the parent check above can add it again on a
                                // later load.
                                if (atNativeAdView.getParent() != null) {
                                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                    atNativeAdView.removeAllViews();
                                }
                            }
                        });

                        // A render failure falls back as a failed load does.
                        try {
                            ProcessingActivity.this.nativeAd.renderAdView(topOnNativeAdView, adRenderer); // Bind the native layout and Renderer to the NativeAd object. Start render
                        } catch (Exception e) {
                            onNativeAdLoadFail(null);
                            return;
                        }

                        // prepare runs only after a successful render and receives the renderer's
                        // click views, so clicks are registered on the rendered layout.
                        topOnNativeAdView.setVisibility(View.VISIBLE);
                        ProcessingActivity.this.nativeAd.prepare(topOnNativeAdView, adRenderer.clickViews, null);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // On a failed TopOn load, the configured native fallback is handed to NativeAdLoader.loadNative
                    // with both containers.
                    NativeAdLoader.loadNative(ProcessingActivity.this, admobNativeContainer, nativeAdContainer, MainApplication.remoteConfig.getNativeId());
                }
            };
            // The ad view is created once and reused across loads. The request goes out only after
            // both it and topOnNative exist, because onNativeAdLoaded uses both.
            topOnNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), networkListener);
            if (topOnNativeAdView == null) topOnNativeAdView = new ATNativeAdView(this);
            topOnNative.makeAdRequest();
        } else NativeAdLoader.loadNative(this, admobNativeContainer, nativeAdContainer);

        // The Handler is created on the main thread in onCreate, so every tick runs there and may
        // touch views.
        handler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Each branch draws the current value first and then advances it, so the final
                // branch draws the 100 that the last step reached, and hides the ring.
                if (progress <= detectingStageEnd) {
                    progressRing.setPercent(progress);
                    // The cast truncates, so 14.5 shows as "14%".
                    String percentageString = String.valueOf((int) progress) + "%";
                    percentageText.setText(percentageString);
                    progress += 0.5;
                    // This fires right after 14.5 is drawn, so "Detecting Model" appears as the
                    // value reaches 15.
                    if(progress==detectingStageEnd) statusText.setText("Detecting Model");
                    handler.postDelayed(progressRunnable, progressDelay);
                } else if (progress > detectingStageEnd && progress <= detectingStageEnd + installingStageLength) {
                    progressRing.setPercent(progress);
                    String percentageString = String.valueOf((int) progress) + "%";
                    percentageText.setText(percentageString);
                    progress += 0.5;
                    if(progress==detectingStageEnd+installingStageLength) statusText.setText("Installing Drivers");
                    handler.postDelayed(progressRunnable, progressDelay);
                } else if (progress > detectingStageEnd + installingStageLength && progress <= detectingStageEnd + installingStageLength + connectingStageLength) {
                    progressRing.setPercent(progress);
                    String percentageString = String.valueOf((int) progress) + "%";
                    percentageText.setText(percentageString);
                    progress += 0.5;
                    if(progress==detectingStageEnd+installingStageLength+connectingStageLength) statusText.setText("Connecting");
                    handler.postDelayed(progressRunnable, progressDelay);
                } else if(progress > detectingStageEnd + installingStageLength + connectingStageLength && progress<100) {

                    // The last stage runs from 70.5 to 99.5 with no status change. The step from
                    // 99.5 makes progress exactly 100, which sends the next tick to the else
                    // branch.
                    progressRing.setPercent(progress);
                    String percentageString = String.valueOf((int) progress) + "%";
                    percentageText.setText(percentageString);
                    progress += 0.5;
                    handler.postDelayed(progressRunnable, progressDelay);

                }
                else {
                    // Reached once progress is 100. No new post is made here, so the loop stops.
                    percentageText.setText((int) progress + "%");
                    statusText.setText("Connection Established");
                    doneButton.setVisibility(View.VISIBLE);
                    checkedMark.setVisibility(View.VISIBLE);
                    progressRing.setVisibility(View.GONE);
                    // This also drops any tick still queued, so the finished state stays final.
                    handler.removeCallbacks(progressRunnable);
                }
            }
        };
        // The first tick runs after 50 ms, and each tick schedules the next one.
        handler.postDelayed(progressRunnable, progressDelay);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartCastActivity opens from the callback, after the interstitial flow
                // completes, not directly on click.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(ProcessingActivity.this, StartCastActivity.class));
                    }
                }, ProcessingActivity.this);
            }
        });
        // Posting to the container defers banner setup past the current message, when the
        // container has usually been laid out, so getAdaptiveBannerSize can read its real width.
        adaptiveContainer.post(() -> {
            // Banner network by ordinal: 0 TopOn, 1 AdMob, 2 Facebook, 3 IronSource
            switch (MainApplication.remoteConfig.getBannerAdType().ordinal()) {
                case 1:
                    // The adaptive height is reserved before the AdMob banner loads, so the space
                    // is taken up front.
                    adaptiveContainer.setMinimumHeight(getAdaptiveBannerSize().getHeightInPixels(ProcessingActivity.this));
                    loadAdMobBanner(ProcessingActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                    break;
                case 2:
                    // The Facebook placement id comes from shared preferences under WFAud_BANNER,
                    // falling back to the f_banner string resource when that key is absent.
                    SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    facebookBanner = new com.facebook.ads.AdView(ProcessingActivity.this,
                            sharedPreferences.getString("WFAud_BANNER",
                                    getResources().getString(R.string.f_banner)),
                            com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                    AdListener adListener = new AdListener() {
                        @Override
                        public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            // Any Facebook error switches to a fixed-size AdMob banner, and
                            // loadAdMobBanner clears the container first.
                            loadAdMobBanner(ProcessingActivity.this,
                                    MainApplication.remoteConfig.getBannerId(),
                                    false);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The Facebook view is added only after a successful load, so a failed
                            // load leaves none of it in the container.
                            adaptiveContainer.removeAllViews();
                            adaptiveContainer.setVisibility(View.VISIBLE);
                            adaptiveContainer.addView(facebookBanner);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };

                    com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = facebookBanner
                            .buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build();
                    facebookBanner.loadAd(loadAdConfig);
                    break;
                case 3:
                    // Initialisation for the banner unit comes before createBanner and loadBanner.
                    IronSource.init(ProcessingActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                    ironSourceBanner = IronSource.createBanner(ProcessingActivity.this, ISBannerSize.BANNER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Index 0 places the IronSource banner first in the container.
                    adaptiveContainer.addView(ironSourceBanner, 0, params);
                    ironSourceBanner.setBannerListener(new BannerListener() {
                        @Override
                        public void onBannerAdLoaded() {
                        }

                        @Override
                        public void onBannerAdLeftApplication() {
                        }

                        @Override
                        public void onBannerAdScreenPresented() {
                        }

                        @Override
                        public void onBannerAdScreenDismissed() {
                        }

                        @Override
                        public void onBannerAdClicked() {

                        }

                        @Override
                        public void onBannerAdLoadFailed(IronSourceError error) {
                            // runOnUiThread puts the fallback's view changes on the main thread,
                            // whatever thread delivers the callback.
                            runOnUiThread(() -> loadAdMobBanner(ProcessingActivity.this, MainApplication.remoteConfig.getBannerId(), false));
                        }
                    });
                    IronSource.loadBanner(ironSourceBanner);


                    break;
                case 0:
                    // Inside this lambda, this refers to the activity.
                    ATBannerView atBannerView = new ATBannerView(this);
                    atBannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));

                    // The width is the full screen width in pixels, not the container's width.
                    int width = getResources().getDisplayMetrics().widthPixels;
                    atBannerView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                    adaptiveContainer.addView(atBannerView);
                    atBannerView.setBannerAdListener(new ATBannerListener() {
                        @Override
                        public void onBannerLoaded() {

                        }

                        @Override
                        public void onBannerFailed(AdError adError) {
                            loadAdMobBanner(ProcessingActivity.this,
                                    MainApplication.remoteConfig.getBannerId(),
                                    false);
                        }

                        @Override
                        public void onBannerClicked(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onBannerShow(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onBannerClose(ATAdInfo atAdInfo) {
                            // Closing removes the TopOn banner from its parent, and no replacement
                            // is loaded.
                            if (atBannerView != null && atBannerView.getParent() != null) {
                                ((ViewGroup) atBannerView.getParent()).removeView(atBannerView);
                            }
                        }

                        @Override
                        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onBannerAutoRefreshFail(AdError adError) {

                        }
                    });
                    atBannerView.loadAd();
                    break;
            }
        });
    }

    public ColorfulRingProgressView progressRing;
    public TextView percentageText;
    public ImageView checkedMark;
    public TextView statusText;
    public Button doneButton;
    public Handler handler;
    public Runnable progressRunnable;

    /**
     * Replaces whatever is in the banner container with a new AdMob view and loads it. The view is
     * stored in adMobBanner so onPause, onResume and onDestroy can reach it.
     */
    public static void loadAdMobBanner(ProcessingActivity activity, String adUnitId, boolean isAdaptiveBannerEnabled) {
        activity.adMobBanner = new AdView(activity);
        activity.adMobBanner.setAdUnitId(adUnitId);
        activity.adaptiveContainer.removeAllViews();
        activity.adaptiveContainer.addView(activity.adMobBanner);
        AdSize adSize;
        // true, passed only by the AdMob case, gives an adaptive size from the container width.
        // false, passed by every fallback, gives the fixed BANNER size.
        if (isAdaptiveBannerEnabled) {
            adSize = activity.getAdaptiveBannerSize();
            activity.adMobBanner.setAdSize(adSize);
        } else {
            activity.adMobBanner.setAdSize(AdSize.BANNER);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adMobBanner.loadAd(adRequest);
    }

    // Obtain the adaptive banner Ad Size.
    public final com.google.android.gms.ads.AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        // This is the container width in pixels, which stays 0 until the container has been laid
        // out.
        float widthPixels = adaptiveContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, which the adaptive size call expects. For example, a 1080-pixel
        // width at density 2.75 gives 392 after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    public void onDestroy() {
        // Each banner is released only if its path created it.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        super.onDestroy();
        // The native ad is destroyed after super.onDestroy, unlike the banners above.
        if (nativeAd != null) {
            nativeAd.destory();
        }
        // Cancels the runnable queued on MainApplication's delayHandler, so it does not run after
        // this screen is gone.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        // A loading dialog left open by the interstitial flow is dismissed along with the screen.
        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();
        // Stops the progress loop, which would otherwise keep reposting itself into this screen.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onPause() {
        // Ads are paused here before super.onPause, and onResume resumes them around
        // super.onResume.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        if (nativeAd != null) {
            nativeAd.onPause();
        }
        super.onPause();
        // IronSource is told of the pause here, and of the resume in onResume, even when no
        // IronSource banner was created.
        IronSource.onPause(this);
        // This is the same cleanup as in onDestroy, so leaving the screen also cancels a pending
        // interstitial show and closes its dialog.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        // Reverses onPause: the native ad resumes before super.onResume, and the AdMob banner
        // resumes after IronSource.
        if (nativeAd != null) {
            nativeAd.onResume();
        }
        super.onResume();

        IronSource.onResume(this);
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }
}
