/*
 * Shows a screen that sends the user to the system's wireless display or cast settings, surrounded
 * by ads whose networks come from the shared remote config in MainApplication. onCreate finds the
 * views, preloads an interstitial and starts one native ad load: TopOn first with NativeAdLoader
 * as its fallback, or NativeAdLoader directly. It also posts a banner load that picks one of four
 * networks, and each network except AdMob falls back to a fixed-size AdMob banner when it fails.
 * The cast button and the back key both go through MainApplication.showInterstitial and continue
 * only in its completion callback. The lifecycle methods pause, resume and destroy whichever ad
 * objects were created, and also clear MainApplication's shared pending-show runnable and loading
 * dialog.
 */
package com.milenor.castingplayer.randomcall.gallery.Cast_Screen;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.milenor.castingplayer.randomcall.gallery.R;
import app.ads.AdPrefs;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;

public class StartCastActivity extends AppCompatActivity {

    /**
     * Ad views live in public fields so that the static loadAdmobBanner can set them and the
     * lifecycle methods can pause, resume or destroy them. Each field stays null unless its
     * network was used.
     */
    public com.google.android.gms.ads.AdView admobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public Button castButton;
    /**
     * Holds the TopOn native ad currently rendered. Each new load replaces it, and the older one
     * is destroyed first.
     */
    public NativeAd nativeAd;
    public ATNative toponNative;

    public IronSourceBannerLayout ironSourceBanner;
    /**
     * A single host view that every TopOn native render reuses. It is created in onCreate before
     * the request is made.
     */
    public ATNativeAdView toponNativeAdView;
    public LinearLayout adContainer;
    public LinearLayout admobNativeContainer;
    public NativeAdLayout facebookNativeContainer;
    public WifiManager wifiManager;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startcast_activity);


        castButton = findViewById(R.id.widiBtn);
        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        facebookNativeContainer = findViewById(R.id.native_ad_container);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Loaded up front because the cast button and the back key both show the interstitial.
        MainApplication.loadInterstitial(this);

        // Only the TopOn path uses ATNative. Every other configured type goes straight to
        // NativeAdLoader with its short argument list.
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            AnythinkNativeRenderer renderer = new AnythinkNativeRenderer(this);
            toponNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    NativeAd nativeAd = toponNative.getNativeAd();
                    if (nativeAd != null) {
                        if (toponNativeAdView != null) {
                            // Clears the previous render so a reloaded ad does not stack on the
                            // old one. The view is attached to the AdMob container only while it
                            // has no parent, and the Facebook container is hidden so only one
                            // native slot shows.
                            toponNativeAdView.removeAllViews();
                            if (toponNativeAdView.getParent() == null) {
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                facebookNativeContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(toponNativeAdView);
                            }
                        }
                        // The outgoing ad is destroyed before the field is overwritten, so at most
                        // one TopOn native ad is kept at a time.
                        if (StartCastActivity.this.nativeAd != null) {
                            StartCastActivity.this.nativeAd.destory();
                        }

                        StartCastActivity.this.nativeAd = nativeAd;

                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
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
                            public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo atAdInfo, boolean isDeeplinkSuccess) {
                            }
                        });
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                                // Closing detaches the ad view from its container and empties it.
                                // The parent check makes a second close do nothing.
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                    view.removeAllViews();
                                }
                            }
                        });

                        // A render failure falls back as a failed load does.
                        try {
                            StartCastActivity.this.nativeAd.renderAdView(toponNativeAdView, renderer);
                        } catch (Exception e) {
                            // Passing null is fine here because the failure handler ignores its
                            // argument and only starts NativeAdLoader.
                            onNativeAdLoadFail(null);
                            return;
                        }

                        // The view is shown only after a successful render. prepare then registers
                        // the renderer's clickViews on that view, with null as the third argument.
                        toponNativeAdView.setVisibility(View.VISIBLE);
                        StartCastActivity.this.nativeAd.prepare(toponNativeAdView, renderer.clickViews, null);

                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // This fallback passes the native id from remote config, unlike the call in
                    // the else branch, which passes no id.
                    NativeAdLoader.loadNative(StartCastActivity.this, admobNativeContainer, facebookNativeContainer, MainApplication.remoteConfig.getNativeId());


                }
            });
            // Created before makeAdRequest so the load callback has a view to render into. The
            // null check keeps an existing view.
            if (toponNativeAdView == null) {
                toponNativeAdView = new ATNativeAdView(this);
            }
            toponNative.makeAdRequest();
        } else {
            NativeAdLoader.loadNative(this, admobNativeContainer, facebookNativeContainer);
        }
        castButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Wi-Fi and settings work runs only in the completion callback, once the
                // interstitial step has ended.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        // Both branches end in openWifiDisplaySettings. They differ only in the
                        // request to switch Wi-Fi on first when it is off.
                        if (wifiManager.isWifiEnabled()) {
                            openWifiDisplaySettings();
                        } else {
                            wifiManager.setWifiEnabled(true);
                            openWifiDisplaySettings();
                        }
                    }
                }, StartCastActivity.this);

            }
        });

        // Posted so it runs after the container has been laid out. This gives
        // computeAdaptiveAdSize a real container width rather than the zero it would read during
        // onCreate.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner network chosen by its position in the ad network enum
                switch (MainApplication.remoteConfig.getBannerAdType().ordinal()) {
                    // The enum ordinal picks the case, and an ordinal outside 0 to 3 loads no
                    // banner. For AdMob, the adaptive height is set as the minimum height before
                    // loading so the layout does not jump. Only this call asks for the adaptive
                    // size; every fallback passes false and gets the fixed BANNER size.
                    case 1:
                        // AdMob
                        adContainer.setMinimumHeight(computeAdaptiveAdSize().getHeightInPixels(StartCastActivity.this));
                        loadAdmobBanner(StartCastActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;
                    // The Facebook placement id is read from the app's private shared preferences
                    // under WFAud_BANNER. When that key is absent it falls back to the f_banner
                    // string resource.
                    case 2:
                        // Facebook Audience Network
                        facebookBanner = new com.facebook.ads.AdView(StartCastActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", StartCastActivity.this.getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                // Any Facebook error replaces the container's contents with a
                                // fixed-size AdMob banner.
                                loadAdmobBanner(StartCastActivity.this, MainApplication.remoteConfig.getBannerId(), false);

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is added only once it has loaded, after the
                                // container is cleared. The TopOn and IronSource views, by
                                // contrast, are added before they load.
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
                        facebookBanner.loadAd(
                                facebookBanner.buildLoadAdConfig()
                                        .withAdListener(adListener)
                                        .build());
                        break;
                    case 0:
                        // TopOn
                        ATBannerView atBannerView = new ATBannerView(StartCastActivity.this);
                        atBannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // Taken from the display metrics, not the container, so a 1080 px wide
                        // screen gives a 1080 px wide banner whatever the container's size.
                        int width = StartCastActivity.this.getResources().getDisplayMetrics().widthPixels;
                        // The banner takes the full screen width and its own height.
                        atBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainer.addView(atBannerView);
                        atBannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {
                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // A TopOn failure swaps in AdMob. loadAdmobBanner clears the
                                // container, which removes this banner view as well.
                                loadAdmobBanner(StartCastActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                // Closing removes the banner from its parent. The parent check
                                // makes a repeated close harmless.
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
                    case 3:
                        // IronSource
                        IronSource.init(StartCastActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(StartCastActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Index 0 puts the IronSource banner ahead of any existing children, at
                        // full width and its own height.
                        adContainer.addView(ironSourceBanner, 0, bannerLayoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // runOnUiThread makes the AdMob fallback, which edits the view
                                // hierarchy, run on the main thread whichever thread reports the
                                // failure.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobBanner(StartCastActivity.this, MainApplication.remoteConfig.getBannerId(), false);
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
     * Static and takes the activity explicitly. Each call builds a new AdView, clears adContainer
     * so the new view replaces any banner already there, and stores it in admobBanner for the
     * lifecycle methods. The adaptive size is computed on every call but applied only when
     * isAdaptive is true; false uses AdSize.BANNER.
     */
    public static void loadAdmobBanner(StartCastActivity activity, String adUnitId, boolean isAdaptive) {
        activity.admobBanner = new com.google.android.gms.ads.AdView(activity);
        activity.admobBanner.setAdUnitId(adUnitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.admobBanner);

        AdSize adSize = activity.computeAdaptiveAdSize();
        if (isAdaptive) {

            activity.admobBanner.setAdSize(adSize);
        } else {
            activity.admobBanner.setAdSize(AdSize.BANNER);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        activity.admobBanner.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp and asks AdMob for the anchored adaptive size
     * for the current orientation. If the container has no width yet, it reads 0 and the screen
     * width is used instead. For example, 1080 px at density 2.75 gives 392.7, which the cast
     * truncates to 392 dp.
     */
    public final AdSize computeAdaptiveAdSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Tries three ways, in order, to reach a screen-casting picker and stops at the first that
     * starts. The first is the wireless-display settings action, then a launch intent looked up by
     * a package name, then the standard cast settings. If all three fail, a short toast says the
     * device is not supported.
     */
    public void openWifiDisplaySettings() {
        Intent intent = null;
        try {
            intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                String packageName = "com.samsung.wfd.LAUNCH_WFD_PICKER_DLG";
                // Any exception from this lookup or from starting its result moves on to the cast
                // settings attempt.
                Intent samsungIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(samsungIntent);
            } catch (Exception exception) {
                try {
                    intent = new Intent(Settings.ACTION_CAST_SETTINGS);
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A remote flag decides whether leaving goes through an interstitial. finish runs either
        // way, after the interstitial's completion when the flag is set.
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
    public void onDestroy() {
        // Releases each banner that was created and the current TopOn native ad. Fields still null
        // are skipped.
        if (admobBanner != null) {
            admobBanner.destroy();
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
        // The pending-show runnable and the loading dialog are static in MainApplication. They are
        // cancelled and dismissed here, as in onPause, so a delayed interstitial show queued from
        // this screen does not run or stay on screen after it.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        // The AdMob banner and the native ad are paused before super.onPause, and IronSource gets
        // its lifecycle call after it.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        if (nativeAd != null) {
            nativeAd.onPause();
        }
        super.onPause();
        IronSource.onPause(this);

        // Same cleanup as in onDestroy, so a queued show is dropped as soon as the screen is
        // paused, not only when it is destroyed.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        // Mirrors onPause: the native ad resumes before super.onResume, and IronSource and the
        // AdMob banner resume after it.
        if (nativeAd != null) {
            nativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }


}
