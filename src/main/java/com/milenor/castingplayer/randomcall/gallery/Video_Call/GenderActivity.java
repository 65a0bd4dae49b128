/*
 * Lets the user tap a male or female image and then start a search, with native and banner ads
 * around the choice. onCreate requests an interstitial and then a native ad: through AnyThink's
 * ATNative when remote config names MEDIATION_AT, otherwise through NativeAdLoader.loadNative,
 * which is also the fallback when the AnyThink load or render fails. The Start button shows the
 * interstitial and, when its callback completes, opens SearchActivity and finishes this one. After
 * layout a banner is picked by remote config with AdMob fallbacks. The lifecycle methods forward
 * pause, resume and destroy to the banners and to nativeAd.
 */
package com.milenor.castingplayer.randomcall.gallery.Video_Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import app.ads.AdPrefs;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;

public class GenderActivity extends AppCompatActivity {

    /**
     * The selected gender exists only as the drawable each view shows; nothing else records it.
     */
    public ImageView maleImage, femaleImage;
    /**
     * adContainer holds the banner; admobNativeContainer receives the AnyThink native view and is
     * also passed to NativeAdLoader, and nativeAdContainer is hidden when the AnyThink view is
     * shown.
     */
    public LinearLayout adContainer,admobNativeContainer;
    /**
     * atNative issues the request, and nativeAd is the ad currently rendered, destroyed before it
     * is replaced. atNativeAdView is a single render target, created once and reused for every
     * load.
     */
    public ATNative atNative;
    public NativeAd nativeAd;
    public ATNativeAdView atNativeAdView;
    /**
     * Banner fields stay null until their network's path creates them, so the lifecycle methods
     * null-check each one.
     */
    public AdView adMobBanner;
    public NativeAdLayout nativeAdContainer;
    public IronSourceBannerLayout ironSourceBanner;
    public com.facebook.ads.AdView facebookBanner;

    /**
     * Converts adContainer's width to dp, using the display width while the container still
     * reports 0 before layout, then dividing by density and truncating. Example: 720 px at density
     * 2.0 gives 360 dp, which is passed to AdMob's anchored adaptive size for the current
     * orientation.
     */
    public final AdSize getAdaptiveSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads a fresh AdMob AdView into adContainer. The AnyThink, Facebook and IronSource failure
     * paths and the ADX path all call it. isAdaptive chooses getAdaptiveSize over the fixed BANNER
     * size, and adMobBanner always ends up pointing at the newest view.
     */
    public void loadBannerAd(String adUnitId, boolean isAdaptive) {
        adMobBanner = new AdView(this);
        adMobBanner.setAdUnitId(adUnitId);

        // Clearing first keeps one banner in the container, dropping a failed network's view.
        adContainer.removeAllViews();
        adContainer.addView(adMobBanner);
        AdSize adSize = getAdaptiveSize();
        if (isAdaptive)
            adMobBanner.setAdSize(adSize);
        else adMobBanner.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        adMobBanner.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gender_activity);
        femaleImage = findViewById(R.id.iv_female);
        maleImage = findViewById(R.id.iv_male);
        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // The interstitial is requested on entry; the Start button later goes through
        // showInterstitial.
        MainApplication.loadInterstitial(this);

        // Only the AT network gets a native request here; every other value goes through
        // NativeAdLoader.loadNative.
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            // The same renderer is used by renderAdView and prepare, and prepare takes its
            // clickViews.
            AnythinkNativeRenderer renderer = new AnythinkNativeRenderer(this);
            atNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // A loaded callback with no ad available returns without touching the views.
                    NativeAd loadedAd = atNative.getNativeAd();
                    if (loadedAd == null) return;
                    // The reused view is cleared of the previous render. It is added to
                    // admobNativeContainer only when it has no parent, which happens on the first
                    // load or after the close button detached it.
                    if (atNativeAdView != null) {
                        atNativeAdView.removeAllViews();
                        if (atNativeAdView.getParent() == null) {
                            admobNativeContainer.setVisibility(View.VISIBLE);
                            nativeAdContainer.setVisibility(View.GONE);
                            admobNativeContainer.addView(atNativeAdView);
                        }
                    }
                    // The previous ad is destroyed before the field moves to the new one, so at
                    // most one AnyThink native ad is held.
                    if (nativeAd != null)
                        nativeAd.destory();
                    nativeAd = loadedAd;
                    nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo aTAdInfo) {
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo aTAdInfo) {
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
                        public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo aTAdInfo, boolean isSuccess) {

                        }
                    });

                    // Closing detaches the view and empties it; a later load re-adds it because
                    // its parent is then null.
                    nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                        @Override
                        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                                view.removeAllViews();
                            }
                        }
                    });
                    // A render failure falls back as a failed load does.
                    try {
                        nativeAd.renderAdView(atNativeAdView, renderer);
                    } catch (Exception e) {
                        // Passing null reuses the load-failure path, so NativeAdLoader gets the
                        // AdMob native id, while nativeAd still refers to the ad that failed to
                        // render.
                        onNativeAdLoadFail(null);
                        return;
                    }
                    // The view is shown and its click areas registered only after rendering
                    // succeeded.
                    atNativeAdView.setVisibility(View.VISIBLE);
                    nativeAd.prepare(atNativeAdView, renderer.clickViews, null);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // On a failed AT load, NativeAdLoader.loadNative uses the AdMob native id instead.
                    NativeAdLoader.loadNative(GenderActivity.this, admobNativeContainer, nativeAdContainer, MainApplication.remoteConfig.getNativeId());
                }
            });
            // The shared view is created before the request is made, ready for the load callback
            // to fill.
            if (atNativeAdView == null) atNativeAdView = new ATNativeAdView(this);
            atNative.makeAdRequest();
        } else
            NativeAdLoader.loadNative(this, admobNativeContainer, nativeAdContainer);

        // Each tap sets its own image to the selected drawable and the other image to the
        // unselected one, so the last tap wins.
        maleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleImage.setImageResource(R.drawable.boy_select);
                femaleImage.setImageResource(R.drawable.girl_nonselect);
            }
        });

        femaleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleImage.setImageResource(R.drawable.boy_nonselect);
                femaleImage.setImageResource(R.drawable.girl_select);
            }
        });

        // SearchActivity starts only from the interstitial's onComplete; finish removes this
        // screen so that back does not return to it.
        findViewById(R.id.button_start).setOnClickListener(view -> {
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(GenderActivity.this, SearchActivity.class));
                    finish();
                }
            }, this);
        });

        // Show the banner of the network chosen by the remote config
        adContainer.post(() -> {
                    // Posting waits for layout so getAdaptiveSize reads adContainer's real width.
                    // There is no default case, so a provider value not listed shows no banner.
                    switch (MainApplication.remoteConfig.getBannerAdType()) {
                        case MEDIATION_AT: {

                            // The AnyThink banner is added before loading and is sized to the full
                            // screen width in pixels.
                            ATBannerView bannerView = new ATBannerView(GenderActivity.this);
                            bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                            bannerView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            adContainer.addView(bannerView);
                            bannerView.setBannerAdListener(new ATBannerListener() {
                                @Override
                                public void onBannerLoaded() {
                                }

                                @Override
                                public void onBannerFailed(AdError adError) {
                                    // An AnyThink failure falls back to a fixed-size AdMob banner,
                                    // which also removes this view from the container.
                                    loadBannerAd(MainApplication.remoteConfig.getBannerId(), false);
                                }

                                @Override
                                public void onBannerClicked(ATAdInfo atAdInfo) {
                                }

                                @Override
                                public void onBannerShow(ATAdInfo atAdInfo) {
                                }

                                @Override
                                public void onBannerClose(ATAdInfo atAdInfo) {
                                    // Closing detaches just the banner view, leaving the container
                                    // in place.
                                    if (bannerView != null && bannerView.getParent() != null)
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                }

                                @Override
                                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                                }

                                @Override
                                public void onBannerAutoRefreshFail(AdError adError) {
                                }
                            });
                            // The listener is attached before loadAd so that failures reach the
                            // fallback.
                            bannerView.loadAd();
                            break;
                        }
                        case ADX_WATERFALL: {

                            // Reserves the adaptive banner height in pixels before the AdMob
                            // request is made.
                            adContainer.setMinimumHeight(getAdaptiveSize().getHeightInPixels(GenderActivity.this));
                            loadBannerAd(MainApplication.remoteConfig.getBannerId(), true);

                            break;
                        }
                        case FAN_WATERFALL: {

                            // The placement id comes from the private preferences key
                            // WFAud_BANNER, defaulting to the f_banner string resource; the height
                            // is fixed at 50 dp.
                            facebookBanner = new com.facebook.ads.AdView(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).
                                    getString("WFAud_BANNER", getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                            AdListener adListener = new AdListener() {
                                @Override
                                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                    // Fall back to an AdMob banner
                                    loadBannerAd(MainApplication.remoteConfig.getBannerId(), false);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // This banner joins the container only after loading,
                                    // replacing whatever it held.
                                    adContainer.removeAllViews();
                                    adContainer.setVisibility(View.VISIBLE);
                                    adContainer.addView(facebookBanner);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };

                            // Request an ad
                            facebookBanner.loadAd(
                                    facebookBanner.buildLoadAdConfig().withAdListener(adListener).build());
                            break;
                        }
                        case MEDIATION_IRONSORCE:
                            // The SDK is initialized with the remote-config key for the banner
                            // unit whenever this path runs.
                            IronSource.init(this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);

                            ironSourceBanner = IronSource.createBanner(this, ISBannerSize.BANNER);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Index 0 puts the IronSource layout first among the container's
                            // children.
                            adContainer.addView(ironSourceBanner, 0, layoutParams);

                            ironSourceBanner.setBannerListener(new BannerListener() {
                                @Override
                                public void onBannerAdLoaded() {
                                    // Called after a banner has been successfully loaded

                                }

                                // The fallback is posted through runOnUiThread so the adContainer
                                // changes run on the main thread, whatever thread calls back.
                                @Override
                                public void onBannerAdLoadFailed(IronSourceError error) {
                                    // Called after a banner has attempted to load an ad but failed.
                                    runOnUiThread(() -> loadBannerAd(MainApplication.remoteConfig.getBannerId(), false));
                                }

                                @Override
                                public void onBannerAdClicked() {
                                    // Called after a banner has been clicked.
                                }

                                @Override
                                public void onBannerAdScreenPresented() {
                                    // Called when a banner is about to present a full screen content.
                                }

                                @Override
                                public void onBannerAdScreenDismissed() {
                                    // Called after a full screen content has been dismissed
                                }

                                @Override
                                public void onBannerAdLeftApplication() {
                                    // Called when a user would be taken out of the application context.
                                }
                            });
                            // The request follows listener setup so that a failure reaches the
                            // fallback.
                            IronSource.loadBanner(ironSourceBanner);
                            break;
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // Banners are destroyed before super.onDestroy; after a fallback, both the failed
        // network's field and adMobBanner may be set.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        if (ironSourceBanner != null)
            IronSource.destroyBanner(ironSourceBanner);
        super.onDestroy();
        // nativeAd is released after super.onDestroy, and only the latest ad remains to release
        // because earlier ones were destroyed when replaced.
        if (nativeAd != null)
            nativeAd.destory();
        // Cancels MainApplication's pending interstitial runnable and closes its loading dialog so
        // neither fires nor shows after this screen is gone.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();

        }
    }

    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        // The native ad is paused together with the AdMob banner before super.onPause.
        if (nativeAd != null)
            nativeAd.onPause();
        super.onPause();

        // IronSource.onPause here and IronSource.onResume in onResume run whichever banner type
        // was chosen.
        IronSource.onPause(this);
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();

        }
    }

    @Override
    public void onResume() {
        // The native ad resumes before super.onResume, and the AdMob banner resumes after it.
        if (nativeAd != null)
            nativeAd.onResume();
        super.onResume();

        IronSource.onResume(this);
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

}
