/*
 * Shows a screen with three guide buttons. Each button opens DetailsInfoActivity with a different
 * "guide_click" extra, from inside the callback given to MainApplication.showInterstitial. The
 * screen also fills a native ad slot and a banner slot. The native ad comes from ATNative when the
 * remote config selects MEDIATION_AT, and from NativeAdLoader otherwise. The banner network is
 * picked after layout from the banner setting's ordinal, and the ATBannerView, Facebook and
 * IronSource banners fall back to a standard-size AdMob banner when they fail. The ad fields set
 * inside onCreate's callbacks are read later by onPause, onResume and onDestroy to pause, resume
 * or destroy whichever ads exist.
 */
package com.milenor.castingplayer.randomcall.gallery.Projector;

import android.content.Intent;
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
import app.ads.AnythinkNativeRenderer;

public class InfoProjActivity extends AppCompatActivity {

    /**
     * Guide buttons, bound in onCreate; each one launches the same details screen with its own
     * extra value.
     */
    public Button lcdGuideButton, dlpGuideButton, differenceGuideButton;
    /**
     * Banner slot: loadGoogleBanner clears it and refills it, and its measured width sets the
     * adaptive banner size.
     */
    public LinearLayout adaptiveContainer;
    /**
     * Hosts the ATNative view when one renders; it is also handed to NativeAdLoader together with
     * facebookNativeContainer.
     */
    public LinearLayout admobNativeContainer;
    public NativeAdLayout facebookNativeContainer;
    /**
     * Set by loadGoogleBanner and stays null unless an AdMob banner is created; the lifecycle
     * methods check it before use.
     */
    public AdView googleBannerView;
    public com.facebook.ads.AdView facebookBannerView;
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Created only on the MEDIATION_AT path, so it stays null when NativeAdLoader is used.
     */
    public ATNative toponNative;
    /**
     * Reused across loads; onNativeAdLoaded clears it and attaches it only when it has no parent
     * yet.
     */
    public ATNativeAdView toponNativeAdView;
    /**
     * Holds the native ad currently shown, so a newer load or onDestroy can call destory on it.
     */
    public NativeAd currentNativeAd;

    @Override
    public void onBackPressed() {
        // When the remote flag is set, finishing is passed as the interstitial callback, so the
        // screen closes only when showInterstitial runs it.
        if (MainApplication.remoteConfig.isBackPressed()) {
            MainApplication.showInterstitial(() -> finish(), InfoProjActivity.this);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infoproj_activity);
        lcdGuideButton = findViewById(R.id.iv_lcd_guide);
        dlpGuideButton = findViewById(R.id.iv_dlp_guide);
        differenceGuideButton = findViewById(R.id.iv_difference);
        adaptiveContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        facebookNativeContainer = findViewById(R.id.native_ad_container);

        // Loads an interstitial up front so the back press and the guide buttons have one to show.
        MainApplication.loadInterstitial(InfoProjActivity.this);
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            AnythinkNativeRenderer renderer = new AnythinkNativeRenderer(this);
            toponNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Native fallback: passes both containers and the remote native id to
                    // NativeAdLoader, which is also called with null from the render failure
                    // below.
                    NativeAdLoader.loadNative(InfoProjActivity.this, admobNativeContainer, facebookNativeContainer, MainApplication.remoteConfig.getNativeId());
                }

                @Override
                public void onNativeAdLoaded() {
                    NativeAd nativeAd = toponNative.getNativeAd();

                    if (nativeAd != null) {
                        // removeAllViews drops the previous ad's rendering. The visibility swap
                        // and addView run only on the first attach, so the view is never added
                        // twice.
                        if(toponNativeAdView != null) {
                            toponNativeAdView.removeAllViews();
                            if(toponNativeAdView.getParent() == null){
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                facebookNativeContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(toponNativeAdView);
                            }
                        }
                        // The previous ad is destroyed before the field is replaced, so it is not
                        // left holding resources.
                        if (currentNativeAd != null) {
                            currentNativeAd.destory();
                        }
                        currentNativeAd = nativeAd;
                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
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
                        currentNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                                // Closing the ad detaches its view from the container and empties
                                // it. A view that is already detached is left as it is.
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                    view.removeAllViews();
                                }
                            }
                        });
                        // If rendering throws, control goes to the fallback loader, and the return
                        // skips making the view visible and calling prepare on a view that was
                        // never rendered.
                        try {
                            currentNativeAd.renderAdView(toponNativeAdView, renderer);
                        } catch (Exception e) {
                            onNativeAdLoadFail(null);
                            return;
                        }
                        toponNativeAdView.setVisibility(View.VISIBLE);
                        // Registers renderer.clickViews as the clickable areas; it is called only
                        // after a successful render.
                        currentNativeAd.prepare(toponNativeAdView, renderer.clickViews, null);
                    }
                }
            });
            // Must run before makeAdRequest, because onNativeAdLoaded uses this view and would
            // skip attaching and rendering into it if it were null.
            toponNativeAdView = toponNativeAdView != null ? toponNativeAdView : new ATNativeAdView(this);
            toponNative.makeAdRequest();
        } else {
            NativeAdLoader.loadNative(InfoProjActivity.this, admobNativeContainer, facebookNativeContainer);
        }

        // Each guide button starts DetailsInfoActivity only inside the interstitial callback, with
        // "dlp", "lcd" or "difference" as the extra.
        dlpGuideButton.setOnClickListener(view -> MainApplication.showInterstitial(() -> {
            Intent intent = new Intent(InfoProjActivity.this, DetailsInfoActivity.class);
            intent.putExtra("guide_click", "dlp");
            startActivity(intent);
        }, InfoProjActivity.this));

        lcdGuideButton.setOnClickListener(view -> MainApplication.showInterstitial(() -> {
            Intent intent = new Intent(InfoProjActivity.this, DetailsInfoActivity.class);
            intent.putExtra("guide_click", "lcd");
            startActivity(intent);
        }, InfoProjActivity.this));

        differenceGuideButton.setOnClickListener(view -> MainApplication.showInterstitial(() -> {
            Intent intent = new Intent(InfoProjActivity.this, DetailsInfoActivity.class);
            intent.putExtra("guide_click", "difference");
            startActivity(intent);
        }, InfoProjActivity.this));

        // Banner network chosen by its position in the banner mediation setting
        adaptiveContainer.post(() -> {
            // Runs after the container is laid out, so getAdaptiveBannerSize can read a real
            // width. An ordinal outside 0 to 3 loads no banner.
            switch (MainApplication.remoteConfig.getBannerAdType().ordinal()) {
                case 0:
                    // The view is added at full screen width before loading. onBannerClose removes
                    // it, and a failed load replaces it through loadGoogleBanner, which clears the
                    // container.
                    final ATBannerView view = new ATBannerView(InfoProjActivity.this);
                    view.setPlacementId(getResources().getString(R.string.topon_ban_key));
                    int width = getResources().getDisplayMetrics().widthPixels;
                    view.setLayoutParams(new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                    adaptiveContainer.addView(view);
                    ATBannerListener listener = new ATBannerListener() {
                        @Override
                        public void onBannerLoaded() {
                        }

                        @Override
                        public void onBannerFailed(AdError adError) {
                            loadGoogleBanner(InfoProjActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                        }

                        @Override
                        public void onBannerClicked(ATAdInfo atAdInfo) {
                        }

                        @Override
                        public void onBannerShow(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onBannerClose(ATAdInfo atAdInfo) {
                            if (view != null && view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }

                        @Override
                        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                        }

                        @Override
                        public void onBannerAutoRefreshFail(AdError adError) {
                        }
                    };
                    view.setBannerAdListener(listener);
                    view.loadAd();
                    break;
                case 1:
                    // Reserves the adaptive banner's height before the ad arrives, so the layout
                    // does not jump when it loads.
                    adaptiveContainer.setMinimumHeight(getAdaptiveBannerSize().getHeightInPixels(InfoProjActivity.this));
                    loadGoogleBanner(InfoProjActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                    break;
                case 2:
                    // The placement id is read from the app's private preferences under
                    // "WFAud_BANNER", and the string resource is used when that key is absent.
                    facebookBannerView = new com.facebook.ads.AdView(InfoProjActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            loadGoogleBanner(InfoProjActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ad loaded callback
                            adaptiveContainer.removeAllViews();
                            adaptiveContainer.setVisibility(View.VISIBLE);
                            adaptiveContainer.addView(facebookBannerView);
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
                    facebookBannerView.loadAd(facebookBannerView.buildLoadAdConfig().withAdListener(adListener).build());
                    break;
                case 3:
                    // Initialises the SDK for the banner unit with the remote key before creating
                    // the banner. The banner is inserted at index 0, filling the width.
                    IronSource.init(InfoProjActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                    ironSourceBanner = IronSource.createBanner(InfoProjActivity.this, ISBannerSize.BANNER);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    adaptiveContainer.addView(ironSourceBanner, 0, layoutParams);
                    ironSourceBanner.setBannerListener(new BannerListener() {
                        @Override public void onBannerAdLoaded() { }
                        @Override public void onBannerAdLoadFailed(IronSourceError error) {
                            // Posted with runOnUiThread, so loadGoogleBanner's view changes happen
                            // on the main thread whichever thread delivers this callback.
                            InfoProjActivity.this.runOnUiThread(() -> loadGoogleBanner(InfoProjActivity.this, MainApplication.remoteConfig.getBannerId(), false));
                        }
                        @Override public void onBannerAdClicked() { }
                        @Override public void onBannerAdScreenPresented() { }
                        @Override public void onBannerAdScreenDismissed() { }
                        @Override public void onBannerAdLeftApplication() { }
                    });
                    IronSource.loadBanner(ironSourceBanner);
                    break;
            }
        });
    }

    /**
     * Replaces the banner container's content with an AdMob banner, adaptive or standard size
     */
    public static void loadGoogleBanner(InfoProjActivity activity, String adUnitId, boolean adaptive) {
        // Static helper that takes the activity explicitly, so listener callbacks can call it. The
        // new view replaces the googleBannerView field, and the container is cleared first so any
        // failed banner is removed.
        activity.googleBannerView = new AdView(activity);
        activity.googleBannerView.setAdUnitId(adUnitId);
        activity.adaptiveContainer.removeAllViews();
        activity.adaptiveContainer.addView(activity.googleBannerView);
        // The adaptive size is computed on both paths but used only when adaptive is true;
        // otherwise the fixed BANNER size is set.
        AdSize adSize = activity.getAdaptiveBannerSize();
        if (adaptive) {
            activity.googleBannerView.setAdSize(adSize);
        } else {
            activity.googleBannerView.setAdSize(AdSize.BANNER);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.googleBannerView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to density-independent units for the anchored
     * adaptive size. For example, 1080 px at density 2.625 gives 411 after truncation. A width of
     * 0, before layout, falls back to the screen width.
     */
    public final AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adaptiveContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // Pauses the AdMob banner and the native ad before super.onPause, and notifies IronSource
        // after it.
        if (googleBannerView != null) {
            googleBannerView.pause();
        }
        if (currentNativeAd != null) {
            currentNativeAd.onPause();
        }
        super.onPause();
        IronSource.onPause(this);

        // Cancels MainApplication's pending runnable on the shared handler, so it cannot fire
        // after the screen is left.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        // Dismisses the shared loading dialog, if one exists, when the screen is paused.
        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();
    }

    /**
     * Called when re-entering the activity
     */
    @Override
    public void onResume() {
        // Resume mirrors pause: the native ad before super.onResume, then IronSource and the AdMob
        // banner after it.
        if (currentNativeAd != null) {
            currentNativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);
        if (googleBannerView != null) {
            googleBannerView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroys each banner that was created. A fallback can leave the AdMob banner alongside a
        // Facebook or IronSource one, so every field is checked separately.
        if (googleBannerView != null) {
            googleBannerView.destroy();
        }
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        super.onDestroy();
        if (currentNativeAd != null) {
            currentNativeAd.destory();
        }

        // Repeats onPause's cleanup of the pending runnable and the loading dialog on destruction.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();
    }
}
