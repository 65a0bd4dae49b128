/*
 * Shows a screen with two buttons that open folder-list screens, each behind an interstitial, and
 * fills a native slot and a banner slot from whichever ad network the remote config selects.
 * onCreate starts the interstitial load, picks TopOn or the default native loader, and posts the
 * banner choice so it runs after layout, when the container width is known. Each failure path
 * falls back: the TopOn native goes to NativeAdLoader, and the IronSource, TopOn and Facebook
 * banners go to a fixed-size AdMob banner through loadAdMobBanner. The ad objects kept in fields
 * are shared with the lifecycle methods, which pause, resume and destroy them and cancel any
 * pending interstitial show held in MainApplication.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;
import app.ads.AdPrefs;

/**
 * Views and ad objects live in public fields so that the static loadAdMobBanner and the anonymous
 * listener callbacks can reach them.
 */
public class MyGalleryActivity extends AppCompatActivity {
    public Button videoButton, imageButton;

    // AdMob Banner
    public LinearLayout bannerContainer;
    /**
     * Set only by loadAdMobBanner, so it stays null unless the ADX path or a banner fallback has
     * run, which is why every lifecycle method checks it first.
     */
    public AdView adMobBanner;


    public com.facebook.ads.AdView facebookBanner;

    /**
     * Set only on the IronSource path and released through IronSource.destroyBanner in onDestroy
     * rather than by the view itself.
     */
    public IronSourceBannerLayout ironSourceBanner;


    // Native
    public LinearLayout admobNativeContainer;
    /**
     * TopOn and the default loader render into admobNativeContainer, while facebookNativeContainer
     * is handed to the default loader and hidden whenever the TopOn ad is shown.
     */
    public NativeAdLayout facebookNativeContainer;

    public ATNative topOnNative;
    /**
     * The TopOn ad currently on screen; a newly loaded ad replaces it and the old one is destroyed
     * first, so only one is held at a time.
     */
    public NativeAd topOnNativeAd;
    /**
     * Created once before the request and reused for every load, being cleared and re-rendered
     * each time.
     */
    public ATNativeAdView topOnNativeAdView;



    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygallery_act);

        videoButton = findViewById(R.id.video_gallery);
        imageButton = findViewById(R.id.image_gallery);

        bannerContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        facebookNativeContainer = findViewById(R.id.native_ad_container);

        // Starts the interstitial load at once so it has the whole stay on this screen to become
        // ready before a button is tapped.
        MainApplication.loadInterstitial(this);

        // TopOn native when selected, otherwise the default native
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            AnythinkNativeRenderer nativeRenderer;
            nativeRenderer = new AnythinkNativeRenderer(this);
            // The listener is registered before makeAdRequest, so every load result arrives here;
            // onNativeAdLoaded then reads the loaded ad back from topOnNative itself.
            topOnNative = new ATNative(this, this.getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {

                @Override
                public void onNativeAdLoaded() {
                    NativeAd ad = topOnNative.getNativeAd();
                    if (ad != null) {
                        if (topOnNativeAdView != null) {
                            // Clears the previous render so a refreshed ad does not stack on top
                            // of the old views.
                            topOnNativeAdView.removeAllViews();

                            // The view is attached only on the first load; later it already has a
                            // parent, and adding a view that has a parent throws.
                            if (topOnNativeAdView.getParent() == null) {
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                facebookNativeContainer.setVisibility(View.GONE);

                                admobNativeContainer.addView(topOnNativeAdView);
                            }
                        }

                        // The old ad is destroyed before the field is overwritten, so its
                        // resources are not left behind when a new ad arrives.
                        if (topOnNativeAd != null) {
                            topOnNativeAd.destory();
                        }

                        topOnNativeAd = ad;
                        ad.setNativeEventListener(new ATNativeEventExListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView view) {

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView view) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView view, int progress) {

                            }

                            @Override
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isDeeplinkSuccess) {

                            }
                        });
                        topOnNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {

                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                                // The parent check makes a repeated close harmless once the view
                                // has already been detached.
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                    view.removeAllViews();
                                }
                            }
                        });
                        // A rendering failure falls back as a failed load does.
                        try {
                            topOnNativeAd.renderAdView(topOnNativeAdView, nativeRenderer);
                        } catch (Exception e) {
                            // Null is passed because the failure handler ignores the error and
                            // only runs the default loader; the return keeps an unrendered view
                            // from being shown or prepared.
                            onNativeAdLoadFail(null);
                            return;
                        }

                        topOnNativeAdView.setVisibility(View.VISIBLE);

                        // Reached only after rendering succeeded; it registers the renderer's
                        // clickViews so taps on those views are handled as ad clicks.
                        topOnNativeAd.prepare(topOnNativeAdView, nativeRenderer.clickViews, null);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Chuyển về default native khi TopOn load thất bại
                    NativeAdLoader.loadNative(MyGalleryActivity.this, admobNativeContainer, facebookNativeContainer, MainApplication.remoteConfig.getNativeId());
                }
            });

            // Must exist before makeAdRequest, because onNativeAdLoaded renders into it and
            // attaches it.
            if (topOnNativeAdView == null) {
                topOnNativeAdView = new ATNativeAdView(this);
            }
            topOnNative.makeAdRequest();

        } else {
            // Show default native ad
            NativeAdLoader.loadNative(this, admobNativeContainer,   facebookNativeContainer);
        }

        // Both buttons share one pattern: the tap hands a Callback to
        // MainApplication.showInterstitial and the next screen opens from its onComplete.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation runs only in onComplete, after the interstitial flow finishes,
                // whether or not an ad was shown.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MyGalleryActivity.this, ImageFolderListActivity.class));
                    }
                }, MyGalleryActivity.this);
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same interstitial gate as the video button, ending in GalleryFolderActivity
                // instead.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MyGalleryActivity.this, GalleryFolderActivity.class));
                    }
                }, MyGalleryActivity.this);
            }
        });


        // Posted so it runs after the first layout pass, when bannerContainer.getWidth() is
        // measured and computeAdSize can use it instead of falling back to the screen width.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                // Only these four provider values add a banner; any other value leaves the
                // container empty.
                switch (MainApplication.remoteConfig.getBannerAdType()) {
                    case MEDIATION_IRONSORCE:
                        // IronSource banner
                        IronSource.init(MyGalleryActivity.this, MainApplication.remoteConfig.getIronSourceKey(),
                                IronSource.AD_UNIT.BANNER);

                        // IronSource is initialised for banners on this path only, immediately
                        // before the banner layout is created and loaded.
                        ironSourceBanner = IronSource.createBanner(MyGalleryActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );

                        // Inserted at index 0 so it sits ahead of any views already in the
                        // container.
                        bannerContainer.addView(ironSourceBanner, 0, layoutParams);

                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // Called after an ad has been successfully loaded
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // Called after a banner ad has attempted to load, but failed.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdMobBanner(MyGalleryActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                                    }
                                });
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

                        IronSource.loadBanner(ironSourceBanner);
                        break;
                    case MEDIATION_AT:
                        // TopOn banner
                        ATBannerView bannerView = new ATBannerView(MyGalleryActivity.this);
                        bannerView.setPlacementId(MyGalleryActivity.this.getResources().getString(R.string.topon_ban_key));
                        // Sized to the full screen width in pixels, not to the container width
                        // that the AdMob adaptive size uses.
                        int width = MyGalleryActivity.this.getResources().getDisplayMetrics().widthPixels;
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bannerView.setLayoutParams(params);
                        bannerContainer.addView(bannerView);
                        bannerView.setBannerAdListener(new ATBannerListener() {

                            @Override
                            public void onBannerLoaded() {
                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // If TopOn fails, switch to AdMob
                                loadAdMobBanner(MyGalleryActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo entity) {
                            }

                            @Override
                            public void onBannerShow(ATAdInfo entity) {
                            }

                            @Override
                            public void onBannerClose(ATAdInfo entityEx) {
                                // Removes the banner when the user closes it; the parent check
                                // makes a second close do nothing.
                                if (bannerView != null && bannerView.getParent() != null) {
                                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);

                                }
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo entity) {

                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError error) {

                            }
                        });
                        bannerView.loadAd();
                        break;
                    case FAN_WATERFALL:
                        // Facebook banner
                        facebookBanner = new com.facebook.ads.AdView(MyGalleryActivity.this, MyGalleryActivity.this.getSharedPreferences(MyGalleryActivity.this.getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", MyGalleryActivity.this.getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The banner is added only once it has loaded, after clearing the
                                // container, so a failed request leaves room for the AdMob
                                // fallback without an empty Facebook view.
                                bannerContainer.removeAllViews();
                                bannerContainer.setVisibility(View.VISIBLE);
                                bannerContainer.addView(facebookBanner);
                            }

                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                // Falls back to the fixed BANNER size, not the adaptive one, as
                                // the IronSource and TopOn failures also do.
                                loadAdMobBanner(MyGalleryActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = facebookBanner.buildLoadAdConfig()
                                .withAdListener(listener)
                                .build();
                        facebookBanner.loadAd(loadAdConfig);
                        break;
                    case ADX_WATERFALL:
                        // AdMob adaptive banner
                        // Adjusts the bannerContainer height to fit the ad
                        bannerContainer.setMinimumHeight(computeAdSize().getHeightInPixels(MyGalleryActivity.this));
                        // Example: a 1080 px wide container at density 2.75 gives a 392 dp wide
                        // anchored banner, whose height was just reserved as the minimum height
                        // above.
                        loadAdMobBanner(MyGalleryActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;

                }
            }
        });

    }


    @Override
    public void onDestroy() {
        // Each banner object exists only on the path that created it, hence a null check before
        // each destroy.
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
        // The TopOn native is released after super.onDestroy, whereas the banners are released
        // before it.
        if (topOnNativeAd != null) {
            topOnNativeAd.destory();
        }

        // Cancel delayed runnable if pending
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        // The loading dialog is shared through MainApplication; dismissing it here keeps it from
        // outliving this activity's window.
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        if (topOnNativeAd != null) {
            // Pauses the TopOn native alongside the AdMob banner; onResume resumes both.
            topOnNativeAd.onPause();
        }
        super.onPause();
        // IronSource tracks the activity's pause and resume for its banner through these static
        // calls.
        IronSource.onPause(this);

        // Same cancellation as in onDestroy, so a delayed interstitial show cannot fire while this
        // screen is in the background.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Mirrors onPause: the TopOn native and AdMob banner, when present, are resumed so they
        // continue after the pause.
        if (topOnNativeAd != null) {
            topOnNativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);

        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    // ── Banner ────────────────────────────────────────────────────────────────

    /**
     * Loads AdMob banner as fallback into bannerContainer.
     *
     * @param context Activity context
     * @param adId    Fallback AdMob banner ad unit ID
     */
    public static void loadAdMobBanner(MyGalleryActivity context, String adId, boolean adaptive) {

        // Each call builds a new AdView and overwrites the field; the following removeAllViews
        // drops whatever banner was in the container, such as the IronSource layout or TopOn view
        // that failed.
        context.adMobBanner = new AdView(context);
        context.adMobBanner.setAdUnitId(adId);

        context.bannerContainer.removeAllViews();
        context.bannerContainer.addView(context.adMobBanner);

        // Computed on both paths, but only used when adaptive is true; otherwise the standard
        // BANNER size applies.
        AdSize adSize = context.computeAdSize();
        if (adaptive) {
            context.adMobBanner.setAdSize(adSize);
        } else {
            context.adMobBanner.setAdSize(AdSize.BANNER);
        }
        // A plain request with no extras or targeting set.
        AdRequest adRequest = new AdRequest.Builder().build();
  context.adMobBanner.loadAd(adRequest);
    }

    /**
     * Computes adaptive banner size based on screen width in dp.
     */
    public final AdSize computeAdSize() {
        // Screen metrics supply both the density for the pixel-to-dp conversion and the width used
        // when the container has not been laid out.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // The container width is 0 before the first layout pass, in which case the screen width in
        // pixels is used instead.
        float adWidthPixels = bannerContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, which the adaptive size expects; for example 1080 px at density
        // 2.75 is 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The SDK picks the height for the current orientation; the ADX path reads it through
        // getHeightInPixels to reserve container space before the ad loads.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
