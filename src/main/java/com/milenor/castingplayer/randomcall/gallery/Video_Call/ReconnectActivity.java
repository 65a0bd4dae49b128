/*
 * Runs a reconnect screen whose two buttons each show an interstitial and then open
 * GenderActivity, while it fills one native ad slot and one banner slot. Remote config picks the
 * providers. A TopOn native request falls back to NativeAdLoader, and the banner is chosen after
 * layout. Failed TopOn, Facebook and IronSource banners fall back to an AdMob banner. The
 * lifecycle methods pause, resume and destroy whichever ad objects were created, and they cancel
 * the pending interstitial show and loading dialog held in MainApplication's static state.
 */
package com.milenor.castingplayer.randomcall.gallery.Video_Call;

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
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.milenor.castingplayer.randomcall.gallery.R;

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;
import app.ads.AdPrefs;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;

public class ReconnectActivity extends AppCompatActivity {

    /**
     * View that TopOn renders into. onCreate creates it before the request, and it is reused by
     * every load callback, which attaches it to admobNativeContainer only when it has no parent.
     */
    public ATNativeAdView toponNativeAdView;
    public ATNative toponNative;
    /**
     * The TopOn native ad now on screen. A newer load destroys it before replacing it, and
     * onPause, onResume and onDestroy forward to it when it is not null.
     */
    public NativeAd toponNativeAd;
    /**
     * The banner references stay null unless their provider ran, so each lifecycle call checks for
     * null first.
     */
    public AdView googleBannerView;
    public com.facebook.ads.AdView facebookBannerView;
    public IronSourceBannerLayout ironSourceBannerLayout;
    public LinearLayout admobNativeContainer;
    public NativeAdLayout facebookNativeContainer;

    public Button reconnectButton;
    public Button goBackButton;
    /**
     * Holds whichever banner is shown, and its measured width sets the adaptive banner size.
     */
    public LinearLayout adapContainer;

    /**
     * Replaces whatever is in the banner container with a new AdMob banner. The isAdaptive flag
     * only chooses the adaptive size; when false the fixed 320x50 BANNER size is used. All the
     * other providers' failure callbacks call this with false, so AdMob is the last fallback.
     */
    public void loadAdmobBanner(String adUnitId, boolean isAdaptive) {
        // Each call builds a fresh AdView, and removeAllViews drops any earlier banner, such as
        // the TopOn view added in case 0, so only the AdMob view remains.
        googleBannerView = new AdView(this);
        googleBannerView.setAdUnitId(adUnitId);
        adapContainer.removeAllViews();
        adapContainer.addView(googleBannerView);
        AdSize adSize = getAdSize();
        if (isAdaptive) googleBannerView.setAdSize(adSize);
        else googleBannerView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        googleBannerView.loadAd(adRequest);
    }
    /**
     * Measures the banner width from the container, and uses the full screen width when the
     * container has not been laid out yet and reports 0.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adapContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, which the adaptive size API expects. Example: 1080 px at density
        // 2.75 gives (int) 392.7 = 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The anchored adaptive size gives AdMob's height for that dp width in the current
        // orientation, and case 1 also uses this height to reserve space.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // A remote config flag decides whether back first shows an interstitial. finish runs in
        // onComplete, so the activity stays until the interstitial flow reports completion.
        if (MainApplication.remoteConfig.isBackPressed()) {
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, this);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reconnect_activity);
        reconnectButton = findViewById(R.id.iv_reconnect);
        goBackButton = findViewById(R.id.iv_go_back);
        adapContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        facebookNativeContainer = findViewById(R.id.native_ad_container);

        // Starts loading the interstitial now, so the buttons and back press can show it later.
        MainApplication.loadInterstitial(this);
        // Only the MEDIATION_AT provider uses TopOn here, and every other native type goes
        // straight to NativeAdLoader.
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            AnythinkNativeRenderer renderer = new AnythinkNativeRenderer(this);
            toponNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // A load callback with no ad returns at once, so neither an ad nor the
                    // fallback is shown.
                    NativeAd nativeAd = toponNative.getNativeAd();
                    if (nativeAd == null) {
                        return;
                    }
                    // The parent check stops the same view being added twice on a later load,
                    // which addView would reject. Showing the AdMob container and hiding the
                    // Facebook one makes TopOn the only visible native slot.
                    if (toponNativeAdView != null) {
                        toponNativeAdView.removeAllViews();
                        if (toponNativeAdView.getParent() == null) {
                            admobNativeContainer.setVisibility(View.VISIBLE);
                            facebookNativeContainer.setVisibility(View.GONE);
                            admobNativeContainer.addView(toponNativeAdView);
                        }
                    }
                    // Releases the earlier ad before the field is overwritten, so only one TopOn
                    // ad is held at a time.
                    if (toponNativeAd != null) {
                        toponNativeAd.destory();
                    }
                    toponNativeAd = nativeAd;
                    toponNativeAd.setNativeEventListener(new ATNativeEventExListener() {
                        @Override
                        public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo adInfo, boolean isSuccess) {
                            //Callback when Deeplink is triggered
                        }

                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                            //This callback occurs when an ad is shown.
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                            //This callback occurs when an ad is clicked.
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                            //This callback occurs when an ad's video starts playing.
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                            //This callback occurs when an ad's video ends.
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                            //This callback returns the video progress of the native video ad.
                        }
                    });
                    // On close, the view is detached and emptied. Its parent becomes null, so the
                    // next successful load re-adds it to the container.
                    toponNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                        @Override
                        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                                view.removeAllViews();
                            }
                        }
                    });
                    // A render error falls back as a failed load does.
                    try {
                        toponNativeAd.renderAdView(toponNativeAdView, renderer);
                    } catch (Exception e) {
                        // Passes null as the error, and the fallback ignores its argument, so a
                        // render failure and a load failure end the same way.
                        onNativeAdLoadFail(null);
                        return;
                    }
                    toponNativeAdView.setVisibility(View.VISIBLE);
                    // Registers renderer.clickViews as the clickable area; it must run after
                    // renderAdView has filled the view.
                    toponNativeAd.prepare(toponNativeAdView, renderer.clickViews, null);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // The fallback passes the remote config native ID to NativeAdLoader, unlike
                    // the three-argument call in the non-TopOn branch.
                    NativeAdLoader.loadNative(ReconnectActivity.this, admobNativeContainer, facebookNativeContainer, MainApplication.remoteConfig.getNativeId());
                }
            });
            // The view is created after the listener but before makeAdRequest, so it exists by the
            // time onNativeAdLoaded runs.
            if (toponNativeAdView == null) {
                toponNativeAdView = new ATNativeAdView(this);
            }
            toponNative.makeAdRequest();
        } else {
            NativeAdLoader.loadNative(this, admobNativeContainer, facebookNativeContainer);
        }

        // Shows the interstitial, then opens GenderActivity. finish removes this screen from the
        // back stack.
        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(ReconnectActivity.this, GenderActivity.class));
                        finish();
                    }
                }, ReconnectActivity.this);
            }
        });
        // Takes the same path as the reconnect button: an interstitial, then GenderActivity, then
        // finish.
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(ReconnectActivity.this, GenderActivity.class));
                        finish();
                    }
                }, ReconnectActivity.this);
            }
        });
        // Posting defers the banner setup until after layout, so adapContainer.getWidth returns
        // the real width that getAdSize needs.
        adapContainer.post(new Runnable() {
            @Override
            public void run() {
                // Dispatch depends on the enum's declaration order: 0 is TopOn, 1 AdMob adaptive,
                // 2 Facebook and 3 IronSource. Reordering the enum changes which provider loads,
                // and any other ordinal loads no banner.
                switch (MainApplication.remoteConfig.getBannerAdType().ordinal()) {
                    case 0:
                        // TopOn banner
                        ATBannerView toponBannerView = new ATBannerView(ReconnectActivity.this);
                        toponBannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // Sizes the TopOn banner to the full screen width in pixels, with the
                        // height left to its content.
                        toponBannerView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adapContainer.addView(toponBannerView);
                        toponBannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {
                                //Called when a banner ad is loaded.
                            }

                            @Override
                            public void onBannerFailed(AdError errorMsg) {
                                //Called when the banner ad fails to load.
                                loadAdmobBanner(MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo entity) {
                                //Called when a banner ad is clicked.
                            }

                            @Override
                            public void onBannerShow(ATAdInfo entity) {
                                //Called when a banner ad is shown.
                            }

                            @Override
                            public void onBannerClose(ATAdInfo entity) {
                                //Called when a banner ad is closed.
                                if (toponBannerView != null) {
                                    // A closed banner is detached from whatever parent holds it,
                                    // which leaves the container empty.
                                    if (toponBannerView.getParent() != null) {
                                        ((ViewGroup) toponBannerView.getParent()).removeView(toponBannerView);
                                    }
                                }
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo entity) {
                                //Called when a banner ad is automatically refreshed.
                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError errorMsg) {
                                //Called when a banner ad fails to be automatically refreshed.
                            }
                        });
                        toponBannerView.loadAd();
                        break;
                    case 1:
                        // AdMob adaptive banner
                        adapContainer.setMinimumHeight(getAdSize().getHeightInPixels(ReconnectActivity.this));
                        loadAdmobBanner(MainApplication.remoteConfig.getBannerId(), true);
                        break;
                    case 2:
                        // Facebook banner
                        facebookBannerView = new com.facebook.ads.AdView(ReconnectActivity.this,
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                // Fixed-size AdMob fallback for a Facebook error.
                                loadAdmobBanner(MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is added only after a successful load, unlike
                                // the TopOn and IronSource views, which are added before loading.
                                adapContainer.removeAllViews();
                                adapContainer.setVisibility(View.VISIBLE);
                                adapContainer.addView(facebookBannerView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        facebookBannerView.loadAd(
                                facebookBannerView.buildLoadAdConfig().withAdListener(adListener)
                                        .build());
                        break;
                    case 3:
                        // IronSource banner
                        IronSource.init(ReconnectActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBannerLayout = IronSource.createBanner(ReconnectActivity.this, ISBannerSize.BANNER);
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Index 0 places the banner first in the container, at full width.
                        adapContainer.addView(ironSourceBannerLayout, 0, layoutParams);
                        ironSourceBannerLayout.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // Called after a banner ad has been successfully loaded
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // Called after a banner has attempted to load an ad but failed.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobBanner(MainApplication.remoteConfig.getBannerId(), false);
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
                        // load ad into the created banner
                        IronSource.loadBanner(ironSourceBannerLayout);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases each banner that was created. super.onDestroy runs before the TopOn native ad
        // is destroyed.
        if (googleBannerView != null)  googleBannerView.destroy();
        if (facebookBannerView != null) facebookBannerView.destroy();
        if (ironSourceBannerLayout != null) {
            IronSource.destroyBanner(ironSourceBannerLayout);
        }
        super.onDestroy();
        if (toponNativeAd!= null) {
            toponNativeAd.destory();
        }
        // The delayed interstitial runnable and loading dialog are static in MainApplication, so
        // they are cancelled and dismissed to keep them from acting after this activity is gone.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        // Pauses the AdMob banner and the TopOn native ad and tells IronSource the activity
        // paused. It then cancels any pending interstitial show, so leaving the foreground drops
        // it.
        if (googleBannerView != null) googleBannerView.pause();
        if (toponNativeAd != null) {
            toponNativeAd.onPause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        // Resumes what onPause paused. It does not reschedule the cancelled interstitial runnable
        // or reopen the dialog.
        if (toponNativeAd != null) {
            toponNativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);
        if (googleBannerView != null) googleBannerView.resume();
    }
}
