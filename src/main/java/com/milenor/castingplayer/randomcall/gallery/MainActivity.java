/*
 * Builds the home screen: six buttons each open a feature screen once
 * MainApplication.showInterstitial calls back, while a native ad and a banner ad load from the
 * provider that MainApplication.remoteConfig selects. For native ads, either the AnyThink SDK
 * loads an ad and renders it into a reused ATNativeAdView, or NativeAdLoader gets both containers;
 * a failed AnyThink load or render also goes to NativeAdLoader. The banner switch runs after
 * onCreate through adContainer.post and loads a Facebook, AdMob, IronSource or AnyThink banner
 * into adContainer. The Facebook, IronSource and AnyThink failure handlers each fall back to
 * loadAdMobBanner with a fixed-size banner. Lifecycle methods pause, resume or destroy the ad
 * objects held in fields and cancel MainApplication's pending show runnable and loading dialog.
 */
package com.milenor.castingplayer.randomcall.gallery;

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
import com.milenor.castingplayer.randomcall.gallery.Cast_Screen.MainSMActivity;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.milenor.castingplayer.randomcall.gallery.Projector.MainProjOptionActivity;
import com.milenor.castingplayer.randomcall.gallery.Video_Call.NameActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;
import app.ads.AdPrefs;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;

public class MainActivity extends AppCompatActivity {

    /**
     * Each of the six buttons opens one feature screen, but only from inside the Callback passed
     * to MainApplication.showInterstitial.
     */
    public Button hdVideoMirrorButton;
    public Button randomCallButton;
    public Button videoPlayerButton;
    public Button screenCastButton;
    public Button whatsDirectButton;
    public Button guideCastButton;
    /**
     * Holds whichever banner the remote config picks. loadAdMobBanner clears it first, so a
     * fallback replaces any view a failed provider had added.
     */
    public LinearLayout adContainer;
    /**
     * Replaced on every loadAdMobBanner call, so the lifecycle methods only pause, resume and
     * destroy the latest AdMob banner.
     */
    public AdView adMobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Receives the AnyThink native view. NativeAdLoader also gets it along with nativeAdContainer.
     */
    public LinearLayout admobNativeContainer;
    /**
     * Hidden when an AnyThink native ad is attached, so only one native slot shows.
     */
    public NativeAdLayout nativeAdContainer;
    public ATNative topOnNative;
    /**
     * Created once in onCreate before the request is made, then cleared and reused by every
     * onNativeAdLoaded.
     */
    public ATNativeAdView topOnNativeAdView;
    /**
     * The native ad currently shown. It is destroyed when a newer one arrives and in onDestroy, so
     * at most one is held.
     */
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        hdVideoMirrorButton = findViewById(R.id.hdvideomirror);
        videoPlayerButton = findViewById(R.id.videoplayer);
        randomCallButton = findViewById(R.id.randomcall);
        screenCastButton = findViewById(R.id.screencast);
        whatsDirectButton = findViewById(R.id.wpdirect);
        guideCastButton = findViewById(R.id.guidecast);
        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        MainApplication.loadInterstitial(this);
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            // The same renderer is passed to renderAdView and supplies clickViews to prepare, so
            // both calls use one layout.
            AnythinkNativeRenderer toponRenderer = new AnythinkNativeRenderer(this);
            topOnNative = new ATNative(this, getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    NativeAd mNativeAd = topOnNative.getNativeAd();
                    if (mNativeAd != null) {
                        // Clearing the old children lets a later load reuse the view. The parent
                        // check attaches it only once, or again after the close button has
                        // detached it.
                        if (topOnNativeAdView != null) {
                            topOnNativeAdView.removeAllViews();
                            if (topOnNativeAdView.getParent() == null) {
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                nativeAdContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(topOnNativeAdView);
                            }
                        }
                        // Destroys the previous ad before the field is overwritten, because
                        // nothing else could reach it afterwards.
                        if (nativeAd != null) {
                            nativeAd.destory();
                        }
                        nativeAd = mNativeAd;
                        // Every event callback is empty; the listener is set but reacts to
                        // nothing.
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
                        // Closing detaches the view and empties it, so its null parent lets the
                        // next onNativeAdLoaded re-attach it.
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                if (atNativeAdView.getParent() != null) {
                                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                    atNativeAdView.removeAllViews();
                                }
                            }
                        });
                        try {
                            nativeAd.renderAdView(topOnNativeAdView, toponRenderer);
                        } catch (Exception e) {
                            // Passing null is enough because onNativeAdLoadFail ignores its
                            // argument. The return skips visibility and prepare for an ad that did
                            // not render.
                            onNativeAdLoadFail(null);
                            return;
                        }
                        // The view must be rendered before prepare registers its click views.
                        // A rendering failure falls back as a failed load does.
                        topOnNativeAdView.setVisibility(View.VISIBLE);
                        nativeAd.prepare(topOnNativeAdView, toponRenderer.clickViews, null);

                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Unlike the non-AnyThink branch, this fallback also passes
                    // MainApplication.remoteConfig.getNativeId().
                    NativeAdLoader.loadNative(MainActivity.this, admobNativeContainer, nativeAdContainer, MainApplication.remoteConfig.getNativeId());
                }
            });
            // Must be set before makeAdRequest, because onNativeAdLoaded renders into this view
            // and skips attaching it when it is null.
            if (topOnNativeAdView == null) {
                topOnNativeAdView = new ATNativeAdView(this);
            }
            topOnNative.makeAdRequest();
        } else {
            // Any native type other than MEDIATION_AT goes straight to NativeAdLoader without an
            // id argument.
            NativeAdLoader.loadNative(MainActivity.this, admobNativeContainer, nativeAdContainer);
        }

        hdVideoMirrorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Navigation waits for onComplete, so the next screen opens only when
                // showInterstitial invokes the callback. The same pattern repeats for every button
                // below.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MainActivity.this, MainProjOptionActivity.class));
                    }
                }, MainActivity.this);
            }
        });

        randomCallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MainActivity.this, NameActivity.class));
                    }
                }, MainActivity.this);
            }
        });
        videoPlayerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MainActivity.this, MyGalleryActivity.class));
                    }
                }, MainActivity.this);
            }
        });
        screenCastButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MainActivity.this, MainSMActivity.class));
                    }
                }, MainActivity.this);
            }
        });
        whatsDirectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MainActivity.this, WhatsDirectChat.class));
                    }
                }, MainActivity.this);
            }
        });
        guideCastButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MainActivity.this, MiraCastGuideActivity.class));
                    }
                }, MainActivity.this);
            }
        });
        // Posting queues the switch on the view's message queue, so it runs after onCreate
        // returns, when adContainer usually has a width for getAdaptiveBannerSize. A width of zero
        // falls back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (MainApplication.remoteConfig.getBannerAdType()) {
                    case FAN_WATERFALL:
                        // The placement id is read from the SharedPreferences file named after the
                        // package under "WFAud_BANNER", defaulting to R.string.f_banner. The size
                        // is the fixed 50dp-high Facebook banner.
                        facebookBanner = new com.facebook.ads.AdView(MainActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        AdListener facebookAdListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                // Falls back with responsive false, giving the fixed AdSize.BANNER
                                // instead of the adaptive size.
                                loadAdMobBanner(MainActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Clears the container before adding, so only the loaded Facebook
                                // banner shows.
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
                        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(facebookAdListener).build());
                        break;
                    case ADX_WATERFALL:
                        // Reserves the adaptive banner's height in pixels before loading. For
                        // example, a 360dp-wide slot gets whatever height
                        // getCurrentOrientationAnchoredAdaptiveBannerAdSize returns for 360.
                        adContainer.setMinimumHeight(getAdaptiveBannerSize().getHeightInPixels(MainActivity.this));
                        // This is the only call that asks for the adaptive size; every fallback
                        // passes false.
                        loadAdMobBanner(MainActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;
                    case MEDIATION_IRONSORCE:
                        // IronSource is initialised here for the banner unit only, with the key
                        // from remote config, before createBanner needs it.
                        IronSource.init(MainActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(MainActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Index 0 puts the banner ahead of any children already in the container,
                        // at full width and wrapped height.
                        adContainer.addView(ironSourceBanner, 0, adParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // runOnUiThread keeps the view changes in loadAdMobBanner on the
                                // main thread, whatever thread delivers this callback.
                                runOnUiThread(() -> loadAdMobBanner(MainActivity.this, MainApplication.remoteConfig.getBannerId(), false));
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
                        // Loading starts only after the listener is set, so a failure still
                        // reaches the AdMob fallback.
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                    case MEDIATION_AT:
                        // A new banner view is made on each pass and is not kept in a field, so
                        // the lifecycle methods never touch it.
                        ATBannerView view = new ATBannerView(MainActivity.this);
                        view.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // The width is the full screen width in pixels.
                        view.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainer.addView(view);
                        view.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // Like the other providers, a failed AnyThink banner is replaced
                                // by a fixed-size AdMob banner, which also removes this view from
                                // adContainer.
                                loadAdMobBanner(MainActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                // Closing removes the banner from its parent but leaves
                                // adContainer otherwise unchanged.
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
                        });
                        view.loadAd();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Converts the slot width from pixels to dp for the adaptive size. For example, a 1080-pixel
     * container at density 3.0 gives 360dp. A container not yet laid out reports 0 and uses the
     * full screen width instead.
     */
    public final AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivity.this, (int) (adWidthPixels / density));
    }

    /**
     * Static, taking the activity explicitly. It replaces adMobBanner and clears adContainer, so
     * each call leaves exactly one AdMob banner in the container.
     */
    public static void loadAdMobBanner(MainActivity mainActivity, String adUnitId, boolean responsive) {
        mainActivity.adMobBanner = new AdView(mainActivity);
        mainActivity.adMobBanner.setAdUnitId(adUnitId);
        mainActivity.adContainer.removeAllViews();
        mainActivity.adContainer.addView(mainActivity.adMobBanner);
        // The adaptive size is computed on every call, but it is applied only when responsive is
        // true.
        AdSize adaptiveAdSize = mainActivity.getAdaptiveBannerSize();
        if (responsive) {
            mainActivity.adMobBanner.setAdSize(adaptiveAdSize);
        } else {
            mainActivity.adMobBanner.setAdSize(AdSize.BANNER);
        }
        // A default request with no extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        mainActivity.adMobBanner.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Each banner field is set only by its provider's branch, so the null checks skip
        // providers that were never chosen.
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
        if (nativeAd != null) {
            nativeAd.destory();
        }
        // Cancels the shared pending runnable on MainApplication.delayHandler, so it cannot run
        // after this activity is gone. The shared loading dialog is dismissed for the same reason.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Pauses the AdMob banner and native ad before super.onPause; onResume resumes them in the
        // opposite order.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        if (nativeAd != null) {
            nativeAd.onPause();
        }
        super.onPause();
        // IronSource is told about every pause, even when another provider was chosen.
        IronSource.onPause(this);
        // Leaving the screen also cancels any pending interstitial show and its loading dialog,
        // just as onDestroy does.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Resumes the native ad before super.onResume and the AdMob banner after it, mirroring
        // onPause.
        if (nativeAd != null) {
            nativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // The remote config flag decides whether leaving goes through an interstitial. Either path
        // ends in finish instead of super.onBackPressed.
        if (MainApplication.remoteConfig.isBackPressed()) {
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, MainActivity.this);
        } else {
            finish();
        }
    }
}
