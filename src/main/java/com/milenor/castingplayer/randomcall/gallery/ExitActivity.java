/*
 * Shows the exit confirmation screen with a native ad and a banner ad, each picked by remote
 * config and each able to fall back to AdMob. onCreate starts the native request, wires the two
 * exit buttons, then posts the banner choice onto adContainer so it runs after layout. Each banner
 * path's failure callback ends in loadAdmobBanner, which swaps whatever sits in adContainer for a
 * fixed-size AdMob banner. The ad objects live in public fields so the lifecycle methods can
 * pause, resume and destroy whichever were created; a field left null means that provider was not
 * used on this visit.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.content.Context;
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

import app.ads.AdPrefs;
import app.ads.AnythinkNativeRenderer;
import app.loader.NativeAdLoader;

public class ExitActivity extends AppCompatActivity
{
    /**
     * adContainer is the banner slot: loadAdmobBanner and the FAN load callback empty it before
     * adding, while the IronSource and AT paths add without clearing. admobNativeContainer
     * receives either the AT native view or whatever NativeAdLoader places there.
     */
    public LinearLayout adContainer, admobNativeContainer;
    public com.facebook.ads.AdView facebookBanner;
    public AdView admobBanner;
    public IronSourceBannerLayout ironSourceBanner;

    /**
     * toponNative issues the AT request, toponNativeView is the one view reused for every AT
     * native ad, and nativeAd is the ad currently rendered into it, kept so it can be destroyed
     * when replaced and in onDestroy.
     */
    public ATNative toponNative;
    public ATNativeAdView toponNativeView;
    public NativeAd nativeAd;
    public NativeAdLayout facebookNativeContainer;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_act);


        adContainer = findViewById(R.id.adap_container);


        admobNativeContainer = findViewById(R.id.admobNative);
        facebookNativeContainer = findViewById(R.id.native_ad_container);

        // Only MEDIATION_AT loads the native ad through ATNative. Every other provider value goes
        // through NativeAdLoader.loadNative.
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT)
        {
            // The renderer is built once and captured by the listener; its clickViews are read
            // only after renderAdView has run with it.
            AnythinkNativeRenderer toponRenderer = new AnythinkNativeRenderer(this);
            toponNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener()
            {
                @Override
                public void onNativeAdLoaded()
                {

                    // When getNativeAd gives null, nothing is shown and no fallback runs.
                    NativeAd nativeAdLocal = toponNative.getNativeAd();
                    if (nativeAdLocal != null)
                    {

                        // The view is emptied of earlier ad content on every load but attached to
                        // admobNativeContainer only while it has no parent, so it is never added
                        // twice; attaching also shows the AdMob container and hides the Facebook
                        // one.
                        if (toponNativeView != null)
                        {
                            toponNativeView.removeAllViews();
                            if (toponNativeView.getParent() == null)
                            {
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                facebookNativeContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(toponNativeView);
                            }
                        }
                        // The previous ad is destroyed before the field points at the new one,
                        // since after reassignment it could no longer be reached.
                        if (nativeAd != null)
                        {
                            nativeAd.destory();
                        }
                        nativeAd = nativeAdLocal;
                        nativeAd.setNativeEventListener(new ATNativeEventExListener()
                        {
                            @Override
                            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity)
                            {

                            }

                            @Override
                            public void onAdClicked(ATNativeAdView view, ATAdInfo entity)
                            {

                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView view)
                            {

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView view)
                            {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView view, int progress)
                            {

                            }

                            @Override
                            public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo entity, boolean isSuccess)
                            {

                            }
                        });
                        // Closing detaches and clears the view but keeps the toponNativeView
                        // reference, so a later load re-attaches it through the getParent() null
                        // check above.
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener()
                        {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo entity)
                            {
                                if (nativeAdView.getParent() != null)
                                {
                                    ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                                    nativeAdView.removeAllViews();
                                }
                            }
                        });

                        // A render exception is routed to onNativeAdLoadFail(null), ending in the
                        // same NativeAdLoader fallback as a failed load; the return skips making
                        // the view visible and calling prepare.
                        try
                        {
                            nativeAd.renderAdView(toponNativeView, toponRenderer);
                        } catch (Exception ignored)
                        {
                            onNativeAdLoadFail(null);
                            return;
                        }


                        toponNativeView.setVisibility(View.VISIBLE);

                        // prepare runs only after renderAdView succeeded and the view has been
                        // made visible.
                        nativeAd.prepare(toponNativeView, toponRenderer.clickViews, null);


                    }

                }

                @Override
                public void onNativeAdLoadFail(AdError adError)
                {
                    // The fallback passes the remote-config native id explicitly, unlike the
                    // non-AT branch, which calls the three-argument loadNative. adError is not
                    // read, so the null passed after a render failure is handled the same way.
                    NativeAdLoader.loadNative(ExitActivity.this, admobNativeContainer, facebookNativeContainer, MainApplication.remoteConfig.getNativeId());

                }
            });
            // The view is created after the listener but before makeAdRequest, so it already
            // exists when a load result is handled.
            if (toponNativeView == null)
            {
                toponNativeView = new ATNativeAdView(this);
            }
            toponNative.makeAdRequest();



        }
        else
        {
            NativeAdLoader.loadNative(this, admobNativeContainer, facebookNativeContainer);
        }

        setUpExitButtons();

        // Posting defers banner setup until adContainer has been laid out, so computeAdSize in the
        // ADX path reads the real container width rather than 0.
        adContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                switch (MainApplication.remoteConfig.getBannerAdType())
                {
                    // IronSource is initialised for banners on each creation of this screen before
                    // the banner is created; the banner is inserted at index 0 at full width.
                    case MEDIATION_IRONSORCE:

                        IronSource.init(ExitActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(ExitActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener()
                        {
                            @Override
                            public void onBannerAdLoaded()
                            {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError)
                            {
                                // runOnUiThread keeps loadAdmobBanner's view changes on the main
                                // thread whichever thread delivers the failure; loadAdmobBanner
                                // clears the container, so the failed IronSource layout is
                                // removed.
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        loadAdmobBanner(ExitActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                                    }
                                });
                            }

                            @Override
                            public void onBannerAdClicked()
                            {

                            }

                            @Override
                            public void onBannerAdScreenPresented()
                            {

                            }

                            @Override
                            public void onBannerAdScreenDismissed()
                            {

                            }

                            @Override
                            public void onBannerAdLeftApplication()
                            {

                            }
                        });
                        IronSource.loadBanner(ironSourceBanner);


                        break;

                    case MEDIATION_AT:

                        final ATBannerView bannerView = new ATBannerView(ExitActivity.this);
                        bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // Sized to the full screen width in pixels, not to the container width.
                        bannerView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainer.addView(bannerView);

                        bannerView.setBannerAdListener(new ATBannerListener()
                        {
                            @Override
                            public void onBannerLoaded()
                            {
                            }

                            @Override
                            public void onBannerFailed(AdError adError)
                            {
                                // The AT view is replaced by a fixed 320x50 AdMob banner, since
                                // loadAdmobBanner clears the container first.
                                loadAdmobBanner(ExitActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo entity)
                            {
                            }

                            @Override
                            public void onBannerShow(ATAdInfo entity)
                            {
                            }

                            @Override
                            public void onBannerClose(ATAdInfo entity)
                            {
                                // Closing only detaches the banner; no replacement is loaded.
                                if (bannerView != null && bannerView.getParent() != null)
                                {
                                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                }
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo)
                            {

                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError)
                            {

                            }
                        });

                        bannerView.loadAd();
                        break;

                    case ADX_WATERFALL:

                        // The slot reserves the adaptive banner's height before the request, and
                        // adaptive true makes loadAdmobBanner apply that same computed size.
                        adContainer.setMinimumHeight(computeAdSize().getHeightInPixels(ExitActivity.this));
                        loadAdmobBanner(ExitActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;

                    case FAN_WATERFALL:

                        // The placement id is read from the "WFAud_BANNER" key of the
                        // package-named shared preferences, falling back to the f_banner string
                        // resource when nothing is stored.
                        facebookBanner = new com.facebook.ads.AdView(ExitActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener()
                        {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError)
                            {
                                loadAdmobBanner(ExitActivity.this, MainApplication.remoteConfig.getBannerId(), false);

                            }

                            @Override
                            public void onAdLoaded(Ad ad)
                            {

                                // The FAN banner enters the slot only after it has loaded, and the
                                // slot is cleared first, so a failed FAN load never occupies it.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookBanner);

                            }

                            @Override
                            public void onAdClicked(Ad ad)
                            {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad)
                            {
                            }
                        };
                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = facebookBanner.buildLoadAdConfig().withAdListener(listener).build();
                        facebookBanner.loadAd(loadAdConfig);
                        break;
                }
            }
        });

    }

    /**
     * Static helper that takes the activity explicitly. It overwrites admobBanner, so onDestroy
     * destroys only the last AdMob banner created, and it empties adContainer before adding,
     * removing a failed banner from any other provider. computeAdSize runs either way, but its
     * result is applied only when adaptive is true; otherwise the standard 320x50 size is set.
     */
    public static void loadAdmobBanner(ExitActivity activity, String bannerId, boolean adaptive)
    {
        activity.admobBanner = new com.google.android.gms.ads.AdView(activity);
        activity.admobBanner.setAdUnitId(bannerId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.admobBanner);
        AdSize adSize = activity.computeAdSize();
        if (adaptive)
        {
            activity.admobBanner.setAdSize(adSize);
        }
        else
        {
            activity.admobBanner.setAdSize(AdSize.BANNER);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.admobBanner.loadAd(adRequest);
    }

    /**
     * Converts the container width to dp for an anchored adaptive banner in the current
     * orientation. Before layout getWidth returns 0, so the screen width stands in. Example: a
     * 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392 dp.
     */
    public final AdSize computeAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = adContainer.getWidth();

        if (widthPixels == 0)
        {
            widthPixels = outMetrics.widthPixels;
        }

        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * "no" closes only this screen. "yes" also calls SplashScreen.finishSplash, whose exceptions
     * are printed and ignored, and finishes StartActivity when one is registered.
     */
    private void setUpExitButtons()
    {
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    SplashScreen.finishSplash();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (StartActivity.instance != null)
                {
                    StartActivity.instance.finish();
                }

                finish();
            }
        });
    }

    /**
     * The banners are destroyed before super.onDestroy. The native ad is released after it.
     */
    @Override
    public void onDestroy()
    {
        if (admobBanner != null)
        {
            admobBanner.destroy();
        }
        if (facebookBanner != null)
        {
            facebookBanner.destroy();
        }
        if (ironSourceBanner != null)
        {
            IronSource.destroyBanner(ironSourceBanner);
        }

        super.onDestroy();

        if (nativeAd != null)
        {
            nativeAd.destory();
        }


    }

    @Override
    public void onPause()
    {
        // The AdMob banner and the native ad are paused before super.onPause and IronSource after
        // it; each field is null-checked because only the providers chosen by remote config exist.
        if (admobBanner != null)
        {
            admobBanner.pause();
        }

        if (nativeAd != null)
        {
            nativeAd.onPause();
        }

        super.onPause();
        IronSource.onPause(this);

    }

    @Override
    public void onResume()
    {

        // Mirrors onPause: the native ad resumes before super.onResume, IronSource and the AdMob
        // banner after it.
        if (nativeAd != null)
        {
            nativeAd.onResume();
        }

        super.onResume();
        IronSource.onResume(this);
        if (admobBanner != null)
        {
            admobBanner.resume();
        }

    }

}
