/*
 * Shows a screen with two buttons that both open ProcessingActivity through an interstitial
 * callback, and fills a native ad slot and a banner slot from whichever provider the remote config
 * selects. onCreate looks up the views and starts an interstitial load. It then requests a native
 * ad: TopOn renders into an ATNativeAdView, and NativeAdLoader is the fallback. Banner setup is
 * posted onto adaptiveContainer so it runs after layout, and every non-AdMob banner path falls
 * back to loadAdmobBanner with a fixed size on failure. Ad objects kept in fields are paused,
 * resumed and destroyed with the activity lifecycle, which also cancels MainApplication's pending
 * show runnable and dismisses its loading dialog.
 */
package com.milenor.castingplayer.randomcall.gallery.Cast_Screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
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
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.milenor.castingplayer.randomcall.gallery.R;

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;
import app.ads.Callback;
import app.ads.AdPrefs;
import app.ads.AnythinkNativeRenderer;

public class SelectModeActivity extends AppCompatActivity {
    public Button automodeButton, manualButton;
    /**
     * adaptiveContainer holds whichever banner is chosen, and a fallback AdMob banner replaces its
     * contents; admobNativeContainer receives the TopOn native view and is also handed to
     * NativeAdLoader along with nativeAdContainer.
     */
    public LinearLayout adaptiveContainer, admobNativeContainer;
    public NativeAdLayout nativeAdContainer;
    /**
     * These ad objects are kept in fields so onPause, onResume and onDestroy can reach them; each
     * stays null until its provider's path runs.
     */
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * The TopOn native ad currently shown; it is destroyed when a newer load replaces it and again
     * in onDestroy.
     */
    public NativeAd nativeAd;
    public AdView admobBanner;
    public ATNative topOnNative;
    public ATNativeAdView topOnNativeAdView;
    public com.facebook.ads.AdView facebookBanner;

    /**
     * Static but needs the activity: it builds a fresh AdView, stores it in admobBanner so the
     * lifecycle methods can pause and destroy it, and replaces everything in adaptiveContainer
     * with it, which also clears a banner left by a failed provider.
     */
    public static void loadAdmobBanner(SelectModeActivity context, String adUnit, boolean isAdaptive) {
        AdView mAdView = context.admobBanner = new AdView(context);
        mAdView.setAdUnitId(adUnit);
        context.adaptiveContainer.removeAllViews();
        context.adaptiveContainer.addView(mAdView);
        // The adaptive size is computed on both paths but used only when isAdaptive is true; the
        // fallbacks pass false and get the fixed 320x50 dp BANNER size.
        AdSize adSize = context.getAdaptiveAdSize();
        if (isAdaptive) {
            mAdView.setAdSize(adSize);
        } else {
            mAdView.setAdSize(AdSize.BANNER);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // Determine the screen width (less decorations) to use for the ad width.
    // If the ad hasn't been laid out, default to the full screen width.
    public final AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = this.adaptiveContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        // The container width is in pixels and the adaptive call takes dp, so it is divided by
        // density and truncated; for example, 1080 pixels at density 2.625 gives 411.43, which
        // becomes 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The height of the returned size depends on this width and the current orientation; case
        // 1 below reads it to reserve space before the ad loads.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // When remote config asks for it, leaving goes through an interstitial and finish runs
        // only from the callback's onComplete; otherwise the activity finishes at once.
        if (MainApplication.remoteConfig.isBackPressed())
            MainApplication.showInterstitial(new Callback() {
                @Override public void onComplete() {
                    finish();
                }
            }, SelectModeActivity.this);
        else
            finish();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectmode_activity);

        automodeButton = findViewById(R.id.automode_btn);
        manualButton = findViewById(R.id.man_btn);
        adaptiveContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // The interstitial load starts here, before either button or a back press can call
        // showInterstitial.
        MainApplication.loadInterstitial(SelectModeActivity.this);

        // TopOn serves the native slot only when remote config names MEDIATION_AT; any other value
        // goes straight to NativeAdLoader's three-argument overload.
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            final AnythinkNativeRenderer renderer = new AnythinkNativeRenderer(SelectModeActivity.this);
            topOnNative = new ATNative(SelectModeActivity.this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // On a TopOn failure, the native slot falls back to NativeAdLoader with the
                    // native id from remote config; a render exception below also lands here.
                    NativeAdLoader.loadNative(SelectModeActivity.this, admobNativeContainer, nativeAdContainer, MainApplication.remoteConfig.getNativeId());
                }

                @Override
                public void onNativeAdLoaded() {
                    NativeAd currentNativeAd = topOnNative.getNativeAd();
                    // getNativeAd can return null, and in that case this callback does nothing.
                    if (currentNativeAd != null) {
                        // The view is cleared of any earlier render and attached only if it has no
                        // parent yet, so a repeat load does not add it twice; attaching shows
                        // admobNativeContainer and hides nativeAdContainer.
                        if (topOnNativeAdView != null) {
                            topOnNativeAdView.removeAllViews();
                            if (topOnNativeAdView.getParent() == null) {
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                nativeAdContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(topOnNativeAdView);
                            }
                        }

                        // The previous ad is released before the field is pointed at the new one,
                        // so only one TopOn native ad is held at a time.
                        if (nativeAd != null) {
                            nativeAd.destory();
                        }

                        nativeAd = currentNativeAd;
                        currentNativeAd.setNativeEventListener(new ATNativeEventExListener() {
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
                        // Closing detaches the ad view from its parent and clears its children,
                        // which leaves the slot empty; nothing here requests a new ad.
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                if (atNativeAdView.getParent() != null) {
                                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                    atNativeAdView.removeAllViews();
                                }
                            }
                        });
                        // A render exception is treated as a load failure: the fallback loader
                        // fills the slot and the return skips making the view visible and
                        // preparing it.
                        try {
                            nativeAd.renderAdView(topOnNativeAdView, renderer);
                        } catch (Exception e) {
                            onNativeAdLoadFail(null);
                            return;
                        }
                        topOnNativeAdView.setVisibility(View.VISIBLE);
                        // prepare runs only after a successful render and registers the renderer's
                        // clickViews on the shown view.
                        nativeAd.prepare(topOnNativeAdView, renderer.clickViews, null);
                    }
                }
            });
            // The view is created after the listener is built but before makeAdRequest, so it
            // exists before any load result can arrive.
            if (topOnNativeAdView == null) {
                topOnNativeAdView = new ATNativeAdView(SelectModeActivity.this);
            }
            topOnNative.makeAdRequest();
        } else
            NativeAdLoader.loadNative(SelectModeActivity.this, admobNativeContainer, nativeAdContainer);

        // The auto and manual buttons do the same thing: each shows an interstitial and starts
        // ProcessingActivity from its onComplete.
        automodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(SelectModeActivity.this, ProcessingActivity.class));
                    }
                }, SelectModeActivity.this);
            }
        });

        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(SelectModeActivity.this, ProcessingActivity.class));
                    }
                }, SelectModeActivity.this);
            }
        });

        // Posting waits until adaptiveContainer has been laid out, so getAdaptiveAdSize can read a
        // real width instead of falling back to the screen width.
        adaptiveContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner mediation by position: TopOn, AdMob, Facebook, IronSource
                switch (MainApplication.remoteConfig.getBannerAdType().ordinal()) {
                    case 0:
                        ATBannerView banner = new ATBannerView(SelectModeActivity.this);
                        banner.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // The banner spans the full screen width in pixels and takes its own height.
                        banner.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adaptiveContainer.addView(banner);
                        banner.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // A failed TopOn banner falls back to a fixed-size AdMob banner,
                                // and loadAdmobBanner's removeAllViews clears this banner from the
                                // container.
                                loadAdmobBanner(SelectModeActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                // Closing removes the banner from its parent and leaves the
                                // container empty; no new banner is loaded.
                                if (banner != null) {
                                    if (banner.getParent() != null) {
                                        ((ViewGroup) banner.getParent()).removeView(banner);
                                    }
                                }
                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {

                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                            }
                        });
                        banner.loadAd();
                        break;
                    case 1:
                        // The adaptive height is reserved on the container before loading, so the
                        // space is already there when the ad arrives.
                        adaptiveContainer.setMinimumHeight(getAdaptiveAdSize().getHeightInPixels(SelectModeActivity.this));
                        loadAdmobBanner(SelectModeActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;
                    case 3:
                        // IronSource is initialised for the banner unit only on this path, right
                        // before the banner is created, using the key from remote config.
                        IronSource.init(SelectModeActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(SelectModeActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Index 0 puts the IronSource banner first in the container, at full width
                        // and its own height.
                        adaptiveContainer.addView(ironSourceBanner, 0, params);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }
                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // loadAdmobBanner creates and adds views, so the fallback is
                                // posted to the UI thread instead of running in the listener's
                                // callback directly.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobBanner(SelectModeActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                                    }
                                });
                            }
                            @Override
                            public void onBannerAdClicked() {

                            }
                            @Override
                            public void onBannerAdScreenPresented() {

                            }
                            @Override
                            public void onBannerAdScreenDismissed() {

                            }
                            @Override
                            public void onBannerAdLeftApplication() {

                            }
                        });
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                    case 2:
                        // The Facebook banner id is read from shared preferences named after the
                        // package; the string resource is used when that key is absent.
                        SharedPreferences shareFacebook = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                        String facebookKeyBanner = shareFacebook.getString("WFAud_BANNER", getResources().getString(R.string.f_banner));
                        facebookBanner = new com.facebook.ads.AdView(SelectModeActivity.this, facebookKeyBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        AdListener facebookListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                loadAdmobBanner(SelectModeActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The banner is attached only once it has loaded, replacing
                                // whatever the container held, and the container is made visible
                                // in case it was hidden.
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
                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig =
                                facebookBanner.buildLoadAdConfig().withAdListener(facebookListener).build();
                        facebookBanner.loadAd(loadAdConfig);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each banner is released only if its path ran; after a fallback, both the failed
        // provider's view and the AdMob view are set, and both are destroyed.
        if (admobBanner != null)
            admobBanner.destroy();
        if (facebookBanner != null)
            facebookBanner.destroy();
        if (ironSourceBanner != null)
            IronSource.destroyBanner(ironSourceBanner);
        super.onDestroy();
        // The native ad is released after the superclass call, using the same destory method that
        // replaces an old ad on reload.
        if (nativeAd != null)
            nativeAd.destory();
        // The runnable and dialog live on MainApplication, not on this activity, so they are
        // cancelled and dismissed here so that neither acts after this screen is gone.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The AdMob banner and native ad are paused before the superclass call and IronSource
        // after it; IronSource.onPause runs even when no IronSource banner was created.
        if (admobBanner != null)
            admobBanner.pause();
        if (nativeAd != null)
            nativeAd.onPause();
        super.onPause();
        IronSource.onPause(SelectModeActivity.this);
        // The same cleanup as onDestroy runs here, so a pending show runnable is removed whenever
        // the screen goes to the background.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // This mirrors onPause: the native ad is resumed before the superclass call, and
        // IronSource and the AdMob banner after it, each only if set, except IronSource, which is
        // always told.
        if (nativeAd != null)
            nativeAd.onResume();
        super.onResume();
        IronSource.onResume(SelectModeActivity.this);
        if (admobBanner != null)
            admobBanner.resume();
    }
}
