/*
 * Collects a user's name and then moves on to gender selection, while filling the screen with one
 * banner and one native ad whose networks are chosen by MainApplication.remoteConfig. onCreate
 * preloads an interstitial, requests the native ad, wires the Next arrow, and posts the banner
 * load until after layout so the container has a real width. Every non-AdMob banner path falls
 * back to loadAdMobBanner on failure, which replaces whatever the container holds. The lifecycle
 * methods pause, resume and release the ad objects kept in fields. They also cancel the
 * interstitial runnable and loading dialog that live in MainApplication's static state.
 */
package com.milenor.castingplayer.randomcall.gallery.Video_Call;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;
import app.ads.AdPrefs;

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;

/**
 * Name input screen.
 * The user enters a name and taps the Next arrow; an interstitial is shown before
 * moving on to gender selection.
 *
 * Ad config:
 *   - Banner: network chosen by the remote config, with an AdMob banner as fallback.
 *   - Native: TopOn native ad when mediation is TopOn, otherwise the native ad helper.
 *   - Interstitial: shown when the user taps the Next arrow.
 */
public class NameActivity extends AppCompatActivity {
    /**
     * Holds whichever banner ends up loaded; its measured width also feeds getAdaptiveAdSize.
     */
    public LinearLayout adContainer;
    /**
     * Assigned only inside loadAdMobBanner, so it stays null unless the AdMob path or a fallback
     * runs; the lifecycle methods check for null for that reason.
     */
    public AdView adMobBanner;
    public EditText nameInput;
    /**
     * Set only in the IronSource branch; onDestroy hands it to IronSource.destroyBanner when
     * non-null.
     */
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Set only in the Audience Network branch and destroyed in onDestroy when non-null.
     */
    public com.facebook.ads.AdView facebookBanner;

    // ── Native ad
    public LinearLayout adMobNativeContainer;
    public NativeAdLayout nativeAdContainer;
    /**
     * The TopOn native ad currently shown; each successful load destroys the previous one before
     * replacing it.
     */
    public NativeAd nativeAd;
    public ATNative atNative;
    /**
     * A single view reused across loads, so a reload re-renders into it rather than creating a new
     * one.
     */
    public ATNativeAdView atNativeAdView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_activity);
        nameInput = findViewById(R.id.edt_name);
        adContainer = findViewById(R.id.adap_container);
        // ── Native ad containers
        adMobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // Loads ahead of time so an interstitial can be ready by the time Next is tapped.
        MainApplication.loadInterstitial(this);

        // TopOn native is used only when the remote config names MEDIATION_AT; every other type
        // goes straight to NativeAdLoader.
        if(MainApplication.remoteConfig.getNativeAdType()== AdPrefs.AdProvider.MEDIATION_AT){
             AnythinkNativeRenderer renderer = new AnythinkNativeRenderer(this);
            atNative=new ATNative(NameActivity.this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    NativeAd newNativeAd = atNative.getNativeAd();
                    if (newNativeAd != null) {
                        //this ad is loaded first time or reloaded.
                        if (atNativeAdView != null) {
                            // Clears content from an earlier render before the new ad draws into
                            // the same view.
                            atNativeAdView.removeAllViews();
                            // The view is attached only when it has no parent, because adding a
                            // view that already has a parent throws; on a reload it is therefore
                            // not added twice.
                            if (atNativeAdView.getParent() == null) {
                                adMobNativeContainer.setVisibility(View.VISIBLE);
                                nativeAdContainer.setVisibility(View.GONE);
                                adMobNativeContainer.addView(atNativeAdView);
                            }
                        }
                        // Destroys the old ad before the swap so only one TopOn native ad is held
                        // at a time.
                        if (nativeAd != null) {
                            nativeAd.destory();
                        }
                        nativeAd = newNativeAd;
                        // Every event hook here is empty, so impressions, clicks and video events
                        // cause no change on this screen.
                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {

                            }
                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {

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
                            public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo adInfo, boolean isDeeplinkSuccess) {

                            }
                        });
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                                // Detaches the closed ad view and empties it, so the native slot
                                // collapses; the parent check avoids a cast on a view that is
                                // already detached.
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                    view.removeAllViews();
                                }
                            }
                        });

                        // A rendering failure falls back as a failed load does.
                        try {
                            nativeAd.renderAdView(atNativeAdView, renderer);
                        } catch (Exception e) {
                            // No AdError exists for a render failure, so null is passed; the
                            // return skips making the view visible and skips prepare.
                            onNativeAdLoadFail(null);
                            return;
                        }
                        atNativeAdView.setVisibility(View.VISIBLE);
                        // Runs only after a successful render, registering the renderer's
                        // clickViews as the clickable parts of the ad.
                        nativeAd.prepare(atNativeAdView, renderer.clickViews, null);
                    }

                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // The fallback passes the native id from the remote config, unlike the
                    // non-TopOn branch below, which uses the three-argument overload.
                    NativeAdLoader.loadNative(NameActivity.this, adMobNativeContainer, nativeAdContainer,
                            MainApplication.remoteConfig.getNativeId());

                }
            });

            // Created before makeAdRequest because the load callback renders into this view and
            // attaches it.
            if (atNativeAdView == null) {
                atNativeAdView = new ATNativeAdView(this);
            }

            atNative.makeAdRequest();
        }else{
            NativeAdLoader.loadNative(this, adMobNativeContainer,nativeAdContainer);
        }

        // Next arrow triggers interstitial before proceeding to gender selection
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; a name made only of spaces counts as entered.
                if (!nameInput.getText().toString().isEmpty()) {
                    MainApplication.showInterstitial(new Callback() {
                        @Override
                        public void onComplete() {
                            // The next screen starts only from the interstitial callback's
                            // onComplete, so navigation depends on MainApplication invoking it.
                            startActivity(new Intent(NameActivity.this, GenderActivity.class));
                        }
                    }, NameActivity.this);
                } else {
                    Toast.makeText(NameActivity.this, "Enter your name", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Load banner after layout to get correct container width for adaptive sizing
        adContainer.post(new Runnable() {
            @Override
            public void run() {
               // Only these four banner types load anything; any other value leaves the container
               // empty.
               switch (MainApplication.remoteConfig.getBannerAdType()){
                   case ADX_WATERFALL:
                       // Reserves the adaptive banner's height before the ad arrives so the layout
                       // does not jump when it loads.
                       adContainer.setMinimumHeight(getAdaptiveAdSize().getHeightInPixels(NameActivity.this));
                       loadAdMobBanner(NameActivity.this,MainApplication.remoteConfig.getBannerId(), true);
                       break;
                   case FAN_WATERFALL:
                       SharedPreferences shared = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                       // The Audience Network placement id comes from app-private preferences
                       // under "WFAud_BANNER", with the string resource as the default when the
                       // key is absent.
                       String BANNER_ID = shared.getString("WFAud_BANNER", getResources().getString(R.string.f_banner));
                       facebookBanner = new com.facebook.ads.AdView(NameActivity.this, BANNER_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                       com.facebook.ads.AdListener facebookListener = new com.facebook.ads.AdListener() {
                           @Override
                           public void onError(Ad ad, com.facebook.ads.AdError adError) {
                               // Falls back to a standard-size AdMob banner, not the adaptive one;
                               // isAdaptive is true only on the ADX_WATERFALL path.
                               loadAdMobBanner(NameActivity.this, MainApplication.remoteConfig.getBannerId(), false);

                           }
                           @Override
                           public void onAdLoaded(Ad ad) {
                               // Clears the container first so the loaded banner is its only
                               // child.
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
                       facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(facebookListener).build());
                       break;
                   case MEDIATION_AT:
                       ATBannerView bannerView = new ATBannerView(NameActivity.this);
                       bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                       // Sizes the TopOn banner to the full screen pixel width rather than to the
                       // container's measured width.
                       int width= getResources().getDisplayMetrics().widthPixels;
                       bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
                       // The view is added before loading, so it occupies the container while the
                       // request runs; a failure's AdMob fallback clears it out.
                       adContainer.addView(bannerView);
                       bannerView.setBannerAdListener(new ATBannerListener() {
                           @Override
                           public void onBannerLoaded() {

                           }

                           @Override
                           public void onBannerFailed(AdError adError) {
                               loadAdMobBanner(NameActivity.this, MainApplication.remoteConfig.getBannerId(), false);

                           }

                           @Override
                           public void onBannerClicked(ATAdInfo atAdInfo) {

                           }

                           @Override
                           public void onBannerShow(ATAdInfo atAdInfo) {

                           }
                           @Override
                           public void onBannerClose(ATAdInfo atAdInfo) {
                               // On close the banner removes itself from its parent, freeing the
                               // banner slot.
                               if(bannerView != null && bannerView.getParent() !=null) {
                                   ((ViewGroup)bannerView.getParent()).removeView(bannerView);
                               }
                           }
                           @Override
                           public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                           }

                           @Override
                           public void onBannerAutoRefreshFail(AdError adError) {

                           }
                       });
                       bannerView.loadAd();
                       break;
                   case MEDIATION_IRONSORCE:
                       // Initializes IronSource for banners only, with the key from the remote
                       // config, before the banner is created and loaded.
                       IronSource.init(NameActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                       ironSourceBanner = IronSource.createBanner(NameActivity.this, ISBannerSize.BANNER);

                       LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                               LinearLayout.LayoutParams.MATCH_PARENT,
                               LinearLayout.LayoutParams.WRAP_CONTENT);
                       // Inserted at index 0 with full width and wrapping height, so it sits ahead
                       // of any existing children.
                       adContainer.addView(ironSourceBanner, 0, params);

                       ironSourceBanner.setBannerListener(new BannerListener() {
                           @Override
                           public void onBannerAdLoaded() {

                           }

                           @Override
                           public void onBannerAdLeftApplication() {

                           }

                           @Override
                           public void onBannerAdScreenDismissed() {

                           }

                           @Override
                           public void onBannerAdClicked() {

                           }

                           @Override
                           public void onBannerAdScreenPresented() {

                           }

                           @Override
                           public void onBannerAdLoadFailed(IronSourceError error) {
                               // The fallback changes views, which Android allows only on the main
                               // thread, so it is posted there in case the listener runs
                               // elsewhere.
                               NameActivity.this.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       loadAdMobBanner(NameActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                                   } });

                           }
                       });
                       IronSource.loadBanner(ironSourceBanner);

                       break;

               }
            }
        });
    }


    /**
     * Static, but it writes into the given activity's adMobBanner field so the lifecycle methods
     * can later pause, resume and destroy it.
     */
    public static void loadAdMobBanner(NameActivity nameActivity, String AdUnitId, boolean isAdaptive) {
        nameActivity.adMobBanner = new AdView(nameActivity);
        nameActivity.adMobBanner.setAdUnitId(AdUnitId);
        // Removing all views drops any banner another network added earlier, so the AdMob banner
        // fully replaces it.
        nameActivity.adContainer.removeAllViews();
        nameActivity.adContainer.addView(nameActivity.adMobBanner);

        // The adaptive size is computed on every call, even when the fixed 320x50 BANNER size is
        // chosen below.
        AdSize adSize = nameActivity.getAdaptiveAdSize();

        if(isAdaptive) {
            // Both the ad unit id and the size are set before loadAd, as the AdMob SDK requires
            // before a request.
            nameActivity.adMobBanner.setAdSize(adSize);
        }
        else{
            nameActivity.adMobBanner.setAdSize(AdSize.BANNER);
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        nameActivity.adMobBanner.loadAd(adRequest);
    }
    /**
     * Turns the container's pixel width into density-independent pixels and asks AdMob for an
     * anchored adaptive size at that width for the current orientation.
     */
    public final AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }
        // Truncating division; for example, 1080 px at density 2.75 gives 392.7, so 392 dp is
        // requested.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Releases each banner that was created, then the TopOn native ad through its destory method.
     */
    @Override
    public void onDestroy() {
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
        // Cancels a pending delayed interstitial show in MainApplication's shared handler so it
        // cannot fire once this screen is gone.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        // Dismisses the shared loading dialog so it does not outlive the activity that showed it.
        if (MainApplication.loadingDialog != null ){
            MainApplication.loadingDialog.dismiss();
        }
    }
    /**
     * Pauses the AdMob banner, the native ad and IronSource, and cancels the pending interstitial
     * and dialog exactly as onDestroy does, so an interstitial never appears over another screen.
     */
    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }

        if (nativeAd != null) {
            nativeAd.onPause();
        }

        super.onPause();
        IronSource.onPause(NameActivity.this);
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable !=null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        if (MainApplication.loadingDialog != null ){
            MainApplication.loadingDialog.dismiss();
        }
    }
    /**
     * Mirrors onPause: it resumes the native ad, IronSource and the AdMob banner, each only when
     * that object exists, with IronSource called unconditionally.
     */
    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);

        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }
}
