/*
 * A screen whose connect button leads to TVNameActivity, surrounded by ad placements that remote
 * config chooses. onCreate starts an interstitial load and requests a native ad from TopOn or from
 * the shared NativeAdLoader. After the layout pass it builds one banner from the configured
 * provider, and a failed TopOn, Meta or ironSource banner falls back to a fixed-size AdMob banner
 * through loadAdMobBanner. The banner and native ad objects are kept in fields so the lifecycle
 * callbacks can pause, resume and destroy them. onPause and onDestroy also cancel work that
 * MainApplication holds statically.
 */
package com.milenor.castingplayer.randomcall.gallery.Cast_Screen;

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
import shared.ads.util.helper.AdHelper;

public class MainSMActivity extends AppCompatActivity {

    public Button connectButton;
    /**
     * Set only by loadAdMobBanner, whether AdMob is the first choice or a fallback; it stays null
     * until then, which the lifecycle methods check before pausing, resuming or destroying it.
     */
    public AdView adMobBanner;
    /**
     * Every banner path puts its view in this slot, and loadAdMobBanner clears it first, so an
     * AdMob fallback replaces whatever the failed provider left behind.
     */
    public LinearLayout adContainer;
    /**
     * Kept in a field, like ironSourceBanner below, only so onDestroy can release it; both stay
     * null unless their remote-config case runs.
     */
    public com.facebook.ads.AdView facebookBanner;
    public IronSourceBannerLayout ironSourceBanner;

    public NativeAdLayout nativeAdContainer;
    /**
     * Receives the TopOn native view on load, and is also handed to NativeAdLoader together with
     * nativeAdContainer on the other paths.
     */
    public LinearLayout admobNativeContainer;
    public ATNative atNative;
    /**
     * The TopOn native ad currently shown; a newly loaded one destroys and replaces it, and
     * onResume, onPause and onDestroy forward to it.
     */
    public NativeAd nativeAd;
    /**
     * A single view reused for every TopOn load: each load empties it and attaches it to
     * admobNativeContainer only while it has no parent.
     */
    public ATNativeAdView atNativeAdView;

    @Override
    public void onBackPressed() {
        // A remote-config flag decides whether leaving the screen goes through an interstitial; in
        // that case finish runs from the callback's onComplete instead of immediately.
        if (MainApplication.remoteConfig.isBackPressed()) {
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, MainSMActivity.this);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainsm_activity);

        connectButton = findViewById(R.id.btn_connecttv);
        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // Starts loading an interstitial early; the back handler and the connect button both call
        // showInterstitial later.
        MainApplication.loadInterstitial(this);

        // With TopOn as the native provider, a failed load or render falls back to NativeAdLoader
        // with the remote-config native id; with any other provider NativeAdLoader is called
        // directly, without an id.
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            AnythinkNativeRenderer renderer = new AnythinkNativeRenderer(this);
            atNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // This local shadows the field, so the field is always reached as
                    // MainSMActivity.this.nativeAd below; a null result leaves the screen
                    // unchanged.
                    NativeAd nativeAd = atNative.getNativeAd();
                    if (nativeAd != null) {
                        if (atNativeAdView != null) {
                            // Clearing drops the previous ad's rendered children so the new ad
                            // draws into an empty view.
                            atNativeAdView.removeAllViews();
                            // Adding a view that already has a parent throws, so the view is
                            // attached only when it is detached; later loads reuse it where it is.
                            if (atNativeAdView.getParent() == null) {
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                nativeAdContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(atNativeAdView);
                            }
                        }
                        // Destroys the ad being replaced before the field is overwritten, so the
                        // old one is released rather than dropped.
                        if (MainSMActivity.this.nativeAd != null) {
                            MainSMActivity.this.nativeAd.destory();
                        }
                        MainSMActivity.this.nativeAd = nativeAd;

                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            @Override
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo adInfo, boolean isSuc) {
                            }

                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {

                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                            }

                        });

                        // On close, the view is detached and emptied but stays in the
                        // atNativeAdView field, and because its parent is then null a later load
                        // can attach it again.
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                if (atNativeAdView.getParent() != null) {
                                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                    atNativeAdView.removeAllViews();
                                }
                            }
                        });
                        // A render failure falls back as a failed load does.
                        try {
                            MainSMActivity.this.nativeAd.renderAdView(atNativeAdView, renderer);
                        } catch (Exception e) {
                            // The fallback ignores its error argument, so passing null is enough;
                            // the return skips showing and preparing a view that did not render.
                            onNativeAdLoadFail(null);
                            return;
                        }
                        atNativeAdView.setVisibility(View.VISIBLE);
                        // Hands the rendered view and the renderer's clickViews to the ad; this is
                        // reached only when rendering did not throw.
                        nativeAd.prepare(atNativeAdView, renderer.clickViews, null);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    NativeAdLoader.loadNative(MainSMActivity.this, admobNativeContainer, nativeAdContainer, MainApplication.remoteConfig.getNativeId());
                }
            });

            // Created before makeAdRequest so the load callback always finds a view to render
            // into; the null check keeps one instance.
            if (atNativeAdView == null) {
                atNativeAdView = new ATNativeAdView(this);
            }
            atNative.makeAdRequest();
        } else {
            NativeAdLoader.loadNative(this, admobNativeContainer, nativeAdContainer);
        }

        // Each tap goes through the interstitial flow and opens TVNameActivity from onComplete, so
        // navigation waits for that flow to finish.
        connectButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(MainSMActivity.this, TVNameActivity.class);
                        startActivity(intent);
                    }
                }, MainSMActivity.this);
            }
        });

        // Posting moves banner setup to a later turn of the UI thread, after the content view is
        // laid out, so getAdaptiveAdSize can usually read the container's real width instead of
        // falling back to the display width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // The switch uses the enum ordinal, so the case numbers depend on the declaration
                // order of the provider enum; an ordinal with no case leaves the slot empty.
                switch (MainApplication.remoteConfig.getBannerAdType().ordinal()) {
                    // TopOn banner
                    case 0:
                        final ATBannerView atBannerView = new ATBannerView(MainSMActivity.this);
                        atBannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        AdHelper.applyLayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, atBannerView);
                        adContainer.addView(atBannerView);

                        atBannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // Fallbacks use the fixed AdSize.BANNER, not the adaptive size
                                // used when AdMob is the first choice.
                                loadAdMobBanner(MainSMActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                // Removes the closed banner from adContainer; the parent check
                                // skips the removal when the banner is already detached.
                                if (atBannerView != null) {
                                    ViewGroup parent = (ViewGroup)atBannerView.getParent();
                                    if (parent != null)
                                        parent.removeView(atBannerView);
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
                    // AdMob adaptive banner
                    case 1:
                        // Reserves the adaptive banner's height before the ad arrives so the
                        // layout does not jump; loadAdMobBanner computes the same size again.
                        adContainer.setMinimumHeight(getAdaptiveAdSize().getHeightInPixels(MainSMActivity.this));
                        loadAdMobBanner(MainSMActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;
                    // Meta banner
                    case 2:
                        // The placement id comes from the app's private SharedPreferences under
                        // WFAud_BANNER, and the f_banner string resource is used when no value is
                        // stored.
                        facebookBanner = new com.facebook.ads.AdView(MainSMActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                        AdListener listener = new AdListener() {
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                loadAdMobBanner(MainSMActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Meta view is added only after it loads, replacing any
                                // earlier content; on error it is never attached and AdMob takes
                                // the slot.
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

                        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(listener).build());

                        break;
                    // ironSource banner
                    case 3:
                        // The SDK is initialised here for the banner unit only, just before the
                        // banner is created and loaded.
                        IronSource.init(MainSMActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(MainSMActivity.this, ISBannerSize.BANNER);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 with full width, ahead of anything already in the
                        // container.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                            // The listener may report on a non-UI thread, and loadAdMobBanner
                            // creates and attaches views, so the fallback is posted to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAdMobBanner(MainSMActivity.this, MainApplication.remoteConfig.getBannerId(), false);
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
                }
            }
        });
    }


    /**
     * Static, and works on the activity passed in: it replaces the container's contents with a new
     * AdView and stores it in adMobBanner for the lifecycle methods. It then loads it at the
     * adaptive size or at the fixed BANNER size.
     */
    public static void loadAdMobBanner(MainSMActivity activity, String adUnitId, boolean adaptive) {
        activity.adMobBanner = new AdView(activity);
        activity.adMobBanner.setAdUnitId(adUnitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adMobBanner);

        AdSize adSize = activity.getAdaptiveAdSize();
        if (adaptive)
            activity.adMobBanner.setAdSize(adSize);
        else
            activity.adMobBanner.setAdSize(AdSize.BANNER);

        AdRequest adRequest = AdHelper.newAdRequest();

        activity.adMobBanner.loadAd(adRequest);

    }

    /**
     * Converts the available width to density-independent pixels for the anchored adaptive size.
     * Before layout the container reports 0 and the display width is used instead; for example,
     * 1080 px at density 2.625 gives (int) 411.43 = 411 dp.
     */
    public final AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelper.getMetrics(display);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onResume() {
        // The native ad resumes before super.onResume and the AdMob banner after it; the
        // ironSource SDK is told about every resume, whether or not a banner was created.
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
    public void onDestroy() {
        // Each banner and the native ad are released only if their path created them; fields left
        // null by unused providers are skipped.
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

        // Cancels the runnable that MainApplication has pending on delayHandler and dismisses its
        // loadingDialog, both static, so neither runs nor stays shown over a destroyed screen.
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

        if (nativeAd != null) {
            nativeAd.onPause();
        }
        super.onPause();
        IronSource.onPause(this);
        // The same cleanup as in onDestroy, done on every pause so the pending runnable cannot run
        // while this screen is in the background.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }


}
