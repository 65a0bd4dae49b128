/*
 * Hosts a guide screen with two text views, a native ad slot and a banner slot, and loads ads for
 * both slots based on the remote config kept in MainApplication. On creation it preloads an
 * interstitial, then requests a native ad through AnyThink's ATNative (falling back to
 * NativeAdLoader on failure) or goes straight to NativeAdLoader. Once the banner container is laid
 * out, it picks one banner network (AnyThink, Facebook, IronSource or AdMob). Each non-AdMob
 * failure falls back to loadAdMobBanner with a fixed-size banner. The lifecycle methods pause,
 * resume and destroy whichever ad objects were created, and cancel the pending interstitial state
 * that MainApplication shares.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;
import app.ads.AdPrefs;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;

/**
 * Ad fields are public because the static loadAdMobBanner and the anonymous listeners reach into
 * them, and each stays null until its network path runs.
 */
public class MiraCastGuideActivity extends AppCompatActivity {
    //declare
    public TextView guideText1, guideText2;
    //AD
    public LinearLayout adaptiveBannerContainer;
    /**
     * Shared slot: shows either the AnyThink native view or whatever NativeAdLoader places into
     * it.
     */
    public LinearLayout admobNativeContainer;
    /**
     * Hidden when an AnyThink native ad is shown, so only one native slot is visible at a time.
     */
    public NativeAdLayout nativeAdContainer;
    /**
     * Set only on the Facebook banner path; onDestroy uses the null check to know whether it
     * exists.
     */
    public com.facebook.ads.AdView facebookBannerView;
    /**
     * Replaced by each loadAdMobBanner call; onPause, onResume and onDestroy act on the latest
     * instance only.
     */
    public AdView adMobBannerView;
    /**
     * Set only on the IronSource banner path, and released with IronSource.destroyBanner in
     * onDestroy.
     */
    public IronSourceBannerLayout ironSourceBannerLayout;
    /**
     * Created in onCreate before the request is sent, so the load callback normally finds it
     * non-null.
     */
    public ATNativeAdView topOnNativeAdView;
    public ATNative topOnNative;
    /**
     * The AnyThink native ad currently shown; the previous one is destroyed when it is replaced,
     * and it is paused, resumed and destroyed along with the activity.
     */
    public NativeAd nativeAd;
    //end AD

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miracastguide_activity);
        guideText1 = findViewById(R.id.tvGuide1);
        guideText2 = findViewById(R.id.tvGuide2);
        adaptiveBannerContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);


        // The interstitial is loaded early so onBackPressed can show it without waiting.
        MainApplication.loadInterstitial(this);
        // top on
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            // The renderer is captured by the load listener and supplies both the layout and the
            // clickable views passed to prepare.
            AnythinkNativeRenderer topOnNativeRenderer = new AnythinkNativeRenderer(MiraCastGuideActivity.this);
            topOnNative = new ATNative(MiraCastGuideActivity.this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // getNativeAd can return null even after a load callback, and in that case
                    // nothing is shown and no fallback runs.
                    NativeAd mTopOnNativeAd = topOnNative.getNativeAd();
                    if (mTopOnNativeAd != null) {
                        if (topOnNativeAdView != null) {
                            topOnNativeAdView.removeAllViews();
                            // The parent check attaches the view only once; adding a view that
                            // already has a parent would throw IllegalStateException on a repeat
                            // load.
                            if (topOnNativeAdView.getParent() == null) {
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                nativeAdContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(topOnNativeAdView);
                            }
                        }
                        // Destroys the previously held ad before the field is overwritten, so only
                        // one AnyThink native ad is held at a time.
                        if (nativeAd != null) {
                            nativeAd.destory();
                        }

                        nativeAd = mTopOnNativeAd;
                        // Every event callback is empty; the listener is registered but reacts to
                        // nothing.
                        mTopOnNativeAd.setNativeEventListener(new ATNativeEventExListener() {

                            @Override
                            public void onAdVideoEnd(ATNativeAdView anyThinkNativeAdView) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView anyThinkNativeAdView, int i) {

                            }

                            @Override
                            public void onAdClicked(ATNativeAdView anyThinkNativeAdView, ATAdInfo entity) {

                            }

                            @Override
                            public void onAdImpressed(ATNativeAdView anyThinkNativeAdView, ATAdInfo entity) {

                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView anyThinkNativeAdView) {

                            }

                            @Override
                            public void onDeeplinkCallback(ATNativeAdView anyThinkNativeAdView, ATAdInfo atAdInfo, boolean b) {

                            }
                        });
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            // Closing the ad detaches the view and clears its children, but
                            // nativeAd stays referenced until replacement or onDestroy.
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                                // unregister the view
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                    view.removeAllViews();
                                }
                            }
                        });
                        // A rendering error falls back as a failed load does.
                        try {
                            nativeAd.renderAdView(topOnNativeAdView, topOnNativeRenderer);
                        } catch (Exception ignored) {
                            // Passing null is accepted because the fallback ignores the error, and
                            // returning skips showing and preparing an ad that failed to render.
                            onNativeAdLoadFail(null);
                            return;
                        }
                        topOnNativeAdView.setVisibility(View.VISIBLE);
                        // prepare registers the renderer's click views, so it must follow
                        // renderAdView, which populates them.
                        nativeAd.prepare(topOnNativeAdView, topOnNativeRenderer.clickViews, null);
                    }

                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                    // This fallback passes the native id from remote config, unlike the
                    // non-AnyThink path below.
                    NativeAdLoader.loadNative(MiraCastGuideActivity.this, admobNativeContainer, nativeAdContainer, MainApplication.remoteConfig.getNativeId());
                }
            });
            // The view is created after the listener is built but before the request; the listener
            // reads the field only when the callback fires.
            if (topOnNativeAdView == null) {
                // Init the Native Ad view
                topOnNativeAdView = new ATNativeAdView(this);
            }
            topOnNative.makeAdRequest();
        } else {
            // Non-AnyThink path: NativeAdLoader fills the same two containers without an explicit
            // unit id.
            NativeAdLoader.loadNative(this, admobNativeContainer, nativeAdContainer);

        }


        // Load the banner of the configured network once the container is laid out
        adaptiveBannerContainer.post(new Runnable() {
            @Override
            public void run() {

                // There is no default branch, so any banner type not listed here loads no banner
                // at all.
                switch (MainApplication.remoteConfig.getBannerAdType()) {
                    case MEDIATION_AT:
                        ATBannerView bannerView = new ATBannerView(MiraCastGuideActivity.this);
                        bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // The width comes from the screen metrics, not the container, so the
                        // banner spans the full display width even if the container is narrower.
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // The banner spans the screen width and sizes its own height.
                        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The view is attached before loadAd, so the container already holds it
                        // while the request is pending.
                        adaptiveBannerContainer.addView(bannerView);
                        bannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // On failure the fallback uses a standard-size AdMob banner, and
                                // loadAdMobBanner clears this view from the container.
                                loadAdMobBanner(MiraCastGuideActivity.this, MainApplication.remoteConfig.getBannerId(), false);

                            }

                            @Override
                            public void onBannerClicked(ATAdInfo entity) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo entity) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo entity) {
                                //to manual control when the banner's close button is clicked.
                                if (bannerView != null) {
                                    // The close callback removes the banner from its parent,
                                    // leaving the container empty.
                                    if (bannerView.getParent() != null) {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
                                }
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo entity) {

                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {

                            }
                        });

                        bannerView.loadAd();
                        break;

                    case FAN_WATERFALL:
                        // The Facebook placement id is read from shared preferences named after
                        // the package, and falls back to the string resource when the WFAud_BANNER
                        // key is absent.
                        SharedPreferences prefs = MiraCastGuideActivity.this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        facebookBannerView = new com.facebook.ads.AdView(MiraCastGuideActivity.this,
                                prefs.getString("WFAud_BANNER", getResources().getString(R.string.f_banner)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        // Unlike the other paths, the Facebook view is added to the container only
                        // after it loads, replacing any earlier contents.
                        com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                // Ad error callback
                                loadAdMobBanner(MiraCastGuideActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                adaptiveBannerContainer.removeAllViews();
                                adaptiveBannerContainer.setVisibility(View.VISIBLE);
                                adaptiveBannerContainer.addView(facebookBannerView);

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        };

                        // Request an ad
                        facebookBannerView.loadAd(
                                facebookBannerView.buildLoadAdConfig()
                                        .withAdListener(facebookAdListener)
                                        .build());
                        break;

                    case MEDIATION_IRONSORCE:
                        //Init IS
                        IronSource.init(MiraCastGuideActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);

                        ironSourceBannerLayout = IronSource.createBanner(MiraCastGuideActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 with match-parent width, so it sits above any
                        // existing children of the container.
                        adaptiveBannerContainer.addView(ironSourceBannerLayout, 0, layoutParams);

                        ironSourceBannerLayout.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The fallback is posted to the UI thread because loadAdMobBanner
                                // creates and attaches views.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdMobBanner(MiraCastGuideActivity.this, MainApplication.remoteConfig.getBannerId(), false);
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

                        IronSource.loadBanner(ironSourceBannerLayout);

                        break;

                    case ADX_WATERFALL:
                        // Reserves the adaptive banner's height in the container before the
                        // request, sized from the current container width.
                        adaptiveBannerContainer.setMinimumHeight(getAdaptiveBannerSize().getHeightInPixels(MiraCastGuideActivity.this));
                        loadAdMobBanner(MiraCastGuideActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;
                }
            }
        });
    }

    /**
     * Static so the network listeners can call it with the activity. It clears the container
     * (dropping any failed banner view), attaches a new AdView, then sets the size and loads. The
     * adaptive size is computed even when withAdaptive is false and the fixed BANNER size is used.
     */
    public static void loadAdMobBanner(MiraCastGuideActivity activity, String adMobBannerUnitId, boolean withAdaptive) {
        activity.adMobBannerView = new AdView(activity);
        activity.adMobBannerView.setAdUnitId(adMobBannerUnitId);
        activity.adaptiveBannerContainer.removeAllViews();
        activity.adaptiveBannerContainer.addView(activity.adMobBannerView);
        AdSize size = activity.getAdaptiveBannerSize();
        if (withAdaptive) {
            activity.adMobBannerView.setAdSize(size);
        } else {
            activity.adMobBannerView.setAdSize(AdSize.BANNER);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adMobBannerView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for the anchored adaptive size. For example,
     * 1080 px at density 2.625 gives 1080 / 2.625 = 411.4, truncated to 411 dp.
     */
    public final AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = adaptiveBannerContainer.getWidth();
        // Before layout the container width is 0, so the full display width is used instead;
        // posting the banner load in onCreate usually avoids this case.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                MiraCastGuideActivity.this, adWidth);
    }

    @Override
    public void onPause() {
        // Ads are paused before super.onPause, while IronSource is notified after it.
        if (adMobBannerView != null) {
            adMobBannerView.pause();
        }
        if (nativeAd!=null){
            nativeAd.onPause();
        }
        super.onPause();
        IronSource.onPause(MiraCastGuideActivity.this);
        // Removes MainApplication's pending interstitial runnable so it cannot fire after this
        // screen leaves the foreground.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        // The shared loading dialog is dismissed so it does not stay attached to a paused
        // activity.
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // The native ad is resumed before super.onResume and the AdMob banner after it, reversing
        // the order used in onPause.
        if (nativeAd!=null){
            nativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);
        if (adMobBannerView != null) {
            adMobBannerView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if its network path created it.
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        if (ironSourceBannerLayout != null) {
            IronSource.destroyBanner(ironSourceBannerLayout);
        }
        super.onDestroy();
        // The native ad is released here even if its view was already removed by the close button.
        if (nativeAd != null) {
            nativeAd.destory();
        }
        // The same cleanup as in onPause repeats here for the case where the activity is destroyed
        // without passing through it.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // When remote config enables it, the interstitial is shown first and finish is called from
        // its completion callback; otherwise the activity finishes right away.
        if (MainApplication.remoteConfig.isBackPressed()) {
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, MiraCastGuideActivity.this);
        } else {
            finish();
        }
    }
}
