/*
 * Shows one of three guide sections, chosen by the "guide_click" extra, with a native ad and a
 * banner ad around it. onCreate starts the native ad first. When the remote config names
 * MEDIATION_AT it uses a TopOn native, and a failure or render exception there falls back to
 * NativeAdLoader; otherwise it goes to NativeAdLoader directly. The banner is then set up in a
 * posted runnable that picks a network by ordinal, with loadAdmobBanner as the fallback for TopOn,
 * IronSource and Facebook. Back presses may go through an interstitial, and the lifecycle methods
 * pause, resume and destroy the native ad and whichever banner was created.
 */
package com.milenor.castingplayer.randomcall.gallery.Projector;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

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
import com.milenor.castingplayer.randomcall.gallery.R;

import app.loader.NativeAdLoader;
import app.ads.AdPrefs;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;

public class DetailsInfoActivity extends AppCompatActivity {
    /**
     * Guide sections; onCreate makes at most one of them visible and leaves the others as the
     * layout set them.
     */
    public LinearLayout dlpLayout, lcdLayout, differenceLayout;
    public String guideClick;
    public LinearLayout adContainer;

    public AdView googleAdView;
    public com.facebook.ads.AdView facebookAdView;
    public IronSourceBannerLayout ironSourceBanner;

    //Native Declaration
    public LinearLayout admobNativeContainer;
    /**
     * Two native containers: the TopOn view goes into admobNativeContainer, which hides this one.
     * NativeAdLoader receives both.
     */
    public NativeAdLayout nativeAdContainer;
    /**
     * atNative issues the TopOn request, and atNativeAdView is the reusable host view each loaded
     * ad renders into.
     */
    public ATNative atNative;
    public ATNativeAdView atNativeAdView;
    /**
     * The TopOn ad currently shown. It is set only in onNativeAdLoaded and is destroyed when
     * replaced or in onDestroy.
     */
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailinfo_activity);
        dlpLayout=findViewById(R.id.ln_dlp);
        lcdLayout=findViewById(R.id.ln_lcd);
        differenceLayout=findViewById(R.id.ln_difference);

        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // Native Ads
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            // Created once and used both to render the ad and to supply its clickViews to prepare.
            AnythinkNativeRenderer selfRendering = new AnythinkNativeRenderer(this);
            atNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // getNativeAd can return null. In that case nothing is shown and no fallback
                    // runs.
                    NativeAd mNativeAd = atNative.getNativeAd();
                    if (mNativeAd != null) {
                        if (atNativeAdView != null) {
                            // Clears any earlier rendering, and attaches the host view only while
                            // it has no parent. Later loads therefore reuse the attached view
                            // instead of adding it twice.
                            atNativeAdView.removeAllViews();
                            if (atNativeAdView.getParent() == null) {
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                nativeAdContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(atNativeAdView);
                            }
                        }

                        // The previous ad is destroyed before the field is replaced, so at most
                        // one TopOn native ad is held at a time.
                        if (nativeAd != null) {
                            nativeAd.destory();
                        }
                        nativeAd = mNativeAd;
                        mNativeAd.setNativeEventListener(new ATNativeEventExListener() {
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
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView,
                                                           ATAdInfo atAdInfo, boolean b) {

                            }
                        });

                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                                // Detaches the ad view and empties it. Because this clears
                                // atNativeAdView's parent, a later load finds the parent null and
                                // attaches the view again.
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                    view.removeAllViews();
                                }
                            }
                        });

                        // A rendering exception falls back as a failed load does.
                        try {
                            nativeAd.renderAdView(atNativeAdView, selfRendering);
                        } catch (Exception ignored) {
                            // The failure handler ignores its argument, so null is enough.
                            // Returning here skips setVisibility and prepare for the view that
                            // failed to render.
                            onNativeAdLoadFail(null);
                            return;
                        }
                        atNativeAdView.setVisibility(View.VISIBLE);
                        // prepare registers the AnythinkNativeRenderer's click views, so only those views
                        // respond as ad clicks.
                        nativeAd.prepare(atNativeAdView, selfRendering.clickViews, null);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // A TopOn native failure falls back to NativeAdLoader.loadNative with the AdMob native id and both
                    // containers.
                    NativeAdLoader.loadNative(DetailsInfoActivity.this, admobNativeContainer, nativeAdContainer, MainApplication.remoteConfig.getNativeId());
                }
            });

            // The host view must exist before makeAdRequest, because onNativeAdLoaded renders into
            // it. It is created once and kept across loads.
            if (atNativeAdView == null) {
                atNativeAdView = new ATNativeAdView(this);
            }
            atNative.makeAdRequest();
        } else {
            // Without the TopOn provider, the loader is called without an explicit id, unlike the
            // TopOn failure path, which passes getNativeId.
            NativeAdLoader.loadNative(this, admobNativeContainer, nativeAdContainer);
        }

        // getStringExtra returns null if the extra is missing, and a switch on null throws
        // NullPointerException. A value other than the three cases leaves every section as the
        // layout set it.
        guideClick=getIntent().getStringExtra("guide_click");
        switch (guideClick){
            case "dlp":
                dlpLayout.setVisibility(View.VISIBLE);
                break;
            case "lcd" :
                lcdLayout.setVisibility(View.VISIBLE);
                break;
            case "difference":
                differenceLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Posted so the banner is built after adContainer is laid out, which lets getAdSize use
        // the container's real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner network by ordinal: 0 TopOn, 1 AdMob, 2 Facebook, 3 IronSource
                switch (MainApplication.remoteConfig.getBannerAdType().ordinal()) {
                    case 0:
                        // Full display width in pixels with a wrap-content height; the view is
                        // added to the container before loading.
                        ATBannerView banView = new ATBannerView(DetailsInfoActivity.this);
                        banView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        banView.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainer.addView(banView);
                        banView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // A TopOn failure falls back to a fixed AdMob BANNER.
                                // loadAdmobBanner clears the container, which drops this view.
                                loadAdmobBanner(DetailsInfoActivity.this, MainApplication.remoteConfig.getBannerId(),false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                // Detaches the closed banner only if it still has a parent, for
                                // example when the AdMob fallback has not already cleared the
                                // container.
                                if (banView != null) {
                                    if (banView.getParent() != null) {
                                        ((ViewGroup) banView.getParent()).removeView(banView);
                                    }
                                }
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {

                            }
                        });
                        banView.loadAd();
                        break;

                    case 1:
                        // Gives the container the adaptive banner's height as its minimum before
                        // the AdMob request starts.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(DetailsInfoActivity.this));
                        loadAdmobBanner(DetailsInfoActivity.this, MainApplication.remoteConfig.getBannerId(),true);
                        break;

                    case 3:
                        // Initialises IronSource for the banner unit each time this branch runs,
                        // ahead of createBanner and loadBanner.
                        IronSource.init(DetailsInfoActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(DetailsInfoActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 with full width, so the IronSource banner is the
                        // container's first child.
                        adContainer.addView(ironSourceBanner, 0, params);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }
                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // runOnUiThread makes the fallback's view changes run on the main
                                // thread, whichever thread reports the failure.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobBanner(DetailsInfoActivity.this, MainApplication.remoteConfig.getBannerId(), false);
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
                            public void onBannerAdLeftApplication() {}
                        });
                        IronSource.loadBanner(ironSourceBanner);
                        break;

                    case 2:
                        // Placement id from the "WFAud_BANNER" key in the package-named
                        // SharedPreferences, or the R.string.f_banner resource when that key is
                        // absent.
                        facebookAdView = new com.facebook.ads.AdView(DetailsInfoActivity.this,
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                loadAdmobBanner(DetailsInfoActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Attached only after a successful load, into a freshly cleared
                                // container.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        com.facebook.ads.AdView.AdViewLoadConfig loadConfig = facebookAdView.buildLoadAdConfig().withAdListener(adListener).build();
                        facebookAdView.loadAd(loadConfig);
                        break;

                }
            }
        });


    }
    /**
     * Replaces googleAdView with a new AdMob view and makes it the container's only child. It then
     * loads with the adaptive size from getAdSize when isAdaptive is true, or the fixed
     * AdSize.BANNER otherwise. Used by the AdMob branch and by each other network's failure
     * callback.
     */
    public static void loadAdmobBanner(DetailsInfoActivity activity, String adId,boolean isAdaptive){

        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(adId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.googleAdView);

        AdSize adSize = activity.getAdSize();
        if (isAdaptive){
            activity.googleAdView.setAdSize(adSize);
        } else {
            activity.googleAdView.setAdSize(AdSize.BANNER);
        }
        AdRequest request = new AdRequest.Builder().build();
        activity.googleAdView.loadAd(request);
    }


    /**
     * Converts the container width from pixels to dp and asks AdMob for an anchored adaptive size.
     * For example, 720 px at density 2.0 gives 360 dp. A container that reports width 0 because it
     * has not been laid out falls back to the display width.
     */
    public final AdSize getAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0){
            adWidthPixels = widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(DetailsInfoActivity.this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // The remote-config flag decides whether leaving goes through an interstitial. finish runs
        // only from onComplete, so the activity stays open until the interstitial flow reports
        // completion.
        if (MainApplication.remoteConfig.isBackPressed()) {
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, DetailsInfoActivity.this);
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        // googleAdView is null until loadAdmobBanner runs, so it is checked before pausing.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        // The native ad pauses together with the banner.
        if (nativeAd != null) {
            nativeAd.onPause();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        // The native ad resumes before super.onResume and pauses before super.onPause. It is null
        // unless a TopOn native ad loaded.
        if (nativeAd != null) {
            nativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if its branch created it; unused networks leave their
        // fields null.
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        super.onDestroy();
        // Released after super.onDestroy. nativeAd is set only in onNativeAdLoaded, so it is null
        // when no TopOn native ad was loaded.
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }
}
