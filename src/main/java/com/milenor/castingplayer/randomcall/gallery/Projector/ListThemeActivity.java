/*
 * Shows a grid of twelve theme thumbnails and, once the screen is laid out, a banner ad whose
 * network is picked by the remote config. Tapping a thumbnail asks MainApplication to show an
 * interstitial and, in its completion callback, opens ApplyThemeActivity with the chosen theme
 * named as a word. On a failed load, the AT, Facebook and IronSource banner paths fall back to
 * loadAdMobBanner with the fixed standard size, which clears the container first. The banner views
 * are kept in fields so the lifecycle methods can act on them. onPause and onDestroy also cancel
 * MainApplication's pending show runnable and dismiss its loading dialog.
 */
package com.milenor.castingplayer.randomcall.gallery.Projector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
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

import app.ads.Callback;

import java.util.ArrayList;

/**
 * The activity itself listens for clicks on all twelve thumbnails, so onClick tells them apart
 * only by view id.
 */
public class ListThemeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Thumbnails in layout order. Each one is wired to this activity in onCreate and matched by id
     * in onClick, so adding a thirteenth needs a view id, a listener line and a switch case.
     */
    public ImageView firstThemeView;
    public ImageView secondThemeView;
    public ImageView threeThemeView;
    public ImageView fourThemeView;
    public ImageView fiveThemeView;
    public ImageView sixThemeView;
    public ImageView sevenThemeView;
    public ImageView eightThemeView;
    public ImageView nineThemeView;
    public ImageView tenThemeView;
    public ImageView elevenThemeView;
    public ImageView twelveThemeView;
    /**
     * Shared by every click callback. Each onComplete overwrites it just before starting the
     * activity, so it only holds the most recent selection.
     */
    public Intent themeIntent;
    /**
     * Drawable ids for the twelve themes, with index 0 holding movietheme_1 and index 11 holding
     * movietheme_12. Being static, it is reachable without an activity instance, but it is filled
     * only in onCreate, so it stays empty until the first instance has been created.
     */
    public static ArrayList<Integer> movieThemeIds = new ArrayList<>();
    //ADs
    public LinearLayout adContainer;
    /**
     * Each banner field stays null unless its path in the banner switch has run, which is why the
     * lifecycle methods check for null before using it.
     */
    public com.facebook.ads.AdView facebookAdView;
    public com.google.android.gms.ads.AdView adMobView;
    public IronSourceBannerLayout ironSourceBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listtheme_activity);
        firstThemeView = findViewById(R.id.iv_first_theme);
        secondThemeView = findViewById(R.id.iv_second_theme);
        threeThemeView = findViewById(R.id.iv_three_theme);
        fourThemeView = findViewById(R.id.iv_four_theme);
        fiveThemeView = findViewById(R.id.iv_five_theme);
        sixThemeView = findViewById(R.id.iv_six_theme);
        sevenThemeView = findViewById(R.id.iv_seven_theme);
        eightThemeView = findViewById(R.id.iv_eight_theme);
        nineThemeView = findViewById(R.id.iv_nine_theme);
        tenThemeView = findViewById(R.id.iv_ten_theme);
        elevenThemeView = findViewById(R.id.iv_eleven_theme);
        twelveThemeView = findViewById(R.id.iv_twelve_theme);
        // Every banner path puts its view into this container. loadAdMobBanner and the Facebook
        // load callback clear it first.
        adContainer = findViewById(R.id.adap_container);
        // An interstitial is requested up front. The thumbnail clicks and the back press later go
        // through showInterstitial.
        MainApplication.loadInterstitial(this);
        // A fresh list is made on each onCreate, so a recreated activity does not append to the
        // old static list; without this, a second creation would leave 24 entries instead of 12.
        movieThemeIds = new ArrayList<>();
        movieThemeIds.add(R.drawable.movietheme_1);
        movieThemeIds.add(R.drawable.movietheme_2);
        movieThemeIds.add(R.drawable.movietheme_3);
        movieThemeIds.add(R.drawable.movietheme_4);
        movieThemeIds.add(R.drawable.movietheme_5);
        movieThemeIds.add(R.drawable.movietheme_6);
        movieThemeIds.add(R.drawable.movietheme_7);
        movieThemeIds.add(R.drawable.movietheme_8);
        movieThemeIds.add(R.drawable.movietheme_9);
        movieThemeIds.add(R.drawable.movietheme_10);
        movieThemeIds.add(R.drawable.movietheme_11);
        movieThemeIds.add(R.drawable.movietheme_12);
        firstThemeView.setOnClickListener(this);
        secondThemeView.setOnClickListener(this);
        threeThemeView.setOnClickListener(this);
        fourThemeView.setOnClickListener(this);
        fiveThemeView.setOnClickListener(this);
        sixThemeView.setOnClickListener(this);
        sevenThemeView.setOnClickListener(this);
        eightThemeView.setOnClickListener(this);
        nineThemeView.setOnClickListener(this);
        tenThemeView.setOnClickListener(this);
        elevenThemeView.setOnClickListener(this);
        twelveThemeView.setOnClickListener(this);
        // Posting to the container defers the banner setup until after layout, so
        // buildAdaptiveAdSize usually reads a measured width; if the width is still 0, it uses the
        // screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {


                // A banner type that matches no case loads no banner and leaves the container
                // empty.
                switch (MainApplication.remoteConfig.getBannerAdType()) {

                    case MEDIATION_AT:
                        ATBannerView bannerView = new ATBannerView(ListThemeActivity.this);
                        bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // The width is the full screen width in pixels, not the container width
                        // (for example 1080 on a 1080-pixel-wide display), and the height is left
                        // to the banner.
                        bannerView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // The view is added before loading, so it sits in the container even while
                        // the request is in flight.
                        adContainer.addView(bannerView);
                        bannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {
                            }

                            @Override
                            public void onBannerFailed(com.anythink.core.api.AdError adError) {
                                // A failed load falls back to the standard-size AdMob banner.
                                // loadAdMobBanner clears the container, which also removes this AT
                                // view.
                                loadAdMobBanner(ListThemeActivity.this, MainApplication.remoteConfig.getBannerId(), false);

                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                // Closing the banner detaches it from whatever parent holds it;
                                // the container itself stays in place.
                                if (bannerView != null && bannerView.getParent() != null) {
                                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                }

                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                            }

                            // A failed auto refresh does nothing, so no fallback is tried from
                            // here.
                            @Override
                            public void onBannerAutoRefreshFail(com.anythink.core.api.AdError adError) {

                            }

                        });

                        bannerView.loadAd();
                        break;
                    case FAN_WATERFALL:
                        // The placement id is read from the app's private preferences file named
                        // after its package, under the key WFAud_BANNER. The f_banner string
                        // resource is used when that key is absent.
                        facebookAdView = new com.facebook.ads.AdView(ListThemeActivity.this, getSharedPreferences(getPackageName(),Context.MODE_PRIVATE).getString("WFAud_BANNER",getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                        // Create listeners for the Ad Request
                        AdListener bannerAdListener = new AdListener() {
                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                // As in the AT path, a Facebook error falls back to the
                                // standard-size AdMob banner.
                                loadAdMobBanner(ListThemeActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Unlike the AT and IronSource paths, the Facebook view is
                                // attached only after it has loaded, and the container is cleared
                                // and made visible at that point.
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


                        // Set the listeners
                        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(bannerAdListener).build());

                        break;
                    case ADX_WATERFALL:

                        // The adaptive banner height is reserved before the request, so the
                        // container already has its final height when the ad arrives.
                        adContainer.setMinimumHeight(buildAdaptiveAdSize().getHeightInPixels(ListThemeActivity.this));
                        // This is the only call that passes true, so it is the only path that gets
                        // the adaptive size.
                        loadAdMobBanner(ListThemeActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;
                    case MEDIATION_IRONSORCE:
                        // The SDK is initialised here for the banner unit only, each time this
                        // path runs, and before the banner is created.
                        IronSource.init(ListThemeActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(ListThemeActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        // Index 0 puts the IronSource banner ahead of anything already in the
                        // container, stretched to the container's full width.
                        adContainer.addView(ironSourceBanner, 0, params);

                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // runOnUiThread makes the view changes inside loadAdMobBanner
                                // happen on the main thread, whichever thread delivers this
                                // callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdMobBanner(ListThemeActivity.this, MainApplication.remoteConfig.getBannerId(), false);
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
                        // Loading starts only after the listener is attached, so a failure
                        // reported during the load reaches the AdMob fallback.
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each thumbnail id maps to one case, and all twelve cases differ only in the word put in
        // the extra. A view id not listed here does nothing.
        switch (v.getId()) {
            case R.id.iv_first_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        // The intent is built inside the callback, so navigation happens only when
                        // showInterstitial invokes onComplete.
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        // The extra carries the theme as an English word, from "one" to "twelve",
                        // following the thumbnail order. Any reader of theme_position has to match
                        // these exact strings.
                        themeIntent.putExtra("theme_position", "one");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_second_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "two");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_three_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "three");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_four_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "four");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_five_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "five");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_six_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "six");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_seven_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "seven");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_eight_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position","eight");
                        startActivity(themeIntent);
                    }
                }, this);
                break;
            case R.id.iv_nine_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "nine");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_ten_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "ten");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
            case R.id.iv_eleven_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "eleven");
                        startActivity(themeIntent);
                    }
                }, this);
                break;
            case R.id.iv_twelve_theme:
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        themeIntent = new Intent(getApplicationContext(),
                                ApplyThemeActivity.class);
                        themeIntent.putExtra("theme_position", "twelve");
                        startActivity(themeIntent);
                    }
                }, this);

                break;
        }
    }

    public final AdSize buildAdaptiveAdSize() {// Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // density is the number of pixels per dp and turns the pixel width into the dp width that
        // the AdMob size call expects.
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();// If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The cast truncates, so a 1080-pixel container at density 2.75 gives 1080 / 2.75 = 392.7,
        // which becomes 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The returned height depends on that dp width and the current orientation.
        // loadAdMobBanner always computes it but applies it only when isAdaptive is true.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told about the resume on every pass, whichever banner type is configured.
        IronSource.onResume(this);
        // adMobView is null until loadAdMobBanner has run, either directly in the ADX path or
        // through a fallback.
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // When the remote flag is set, finish waits for the interstitial's completion callback;
        // otherwise the activity closes at once.
        if (MainApplication.remoteConfig.isBackPressed())
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, this);
        else finish();
    }


    @Override
    public void onPause() {
        // The AdMob view is paused before super.onPause, mirroring onResume, where it is resumed
        // after super.onResume.
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
        IronSource.onPause(this);

        // Removes any pending post of MainApplication.pendingShowRunnable from delayHandler and
        // dismisses the shared loading dialog, so neither carries on after this screen leaves the
        // foreground.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();

    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // The AdMob, Facebook and IronSource banners are released before super.onDestroy.
        if (adMobView != null) {
            adMobView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        super.onDestroy();

        // Repeats the onPause cleanup, so a show or dialog scheduled after the last pause is still
        // cancelled when the activity goes away.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();

    }

    /**
     * Replaces whatever is in the ad container with a new AdMob view and starts loading it.
     * Passing true for isAdaptive requests the adaptive size. Passing false requests the fixed standard
     * banner, which every fallback path uses. The new view is stored in adMobView so the lifecycle
     * callbacks can pause, resume and destroy it.
     */
    public static void loadAdMobBanner(ListThemeActivity listThemeActivity, String id, boolean isAdaptive) {

        // The new view replaces the field, so from here on the lifecycle methods act on it and not
        // on any earlier AdMob view.
        listThemeActivity.adMobView = new AdView(listThemeActivity);
        listThemeActivity.adMobView.setAdUnitId(id);
        // Clearing the container removes any AT, Facebook or IronSource banner already placed
        // there, so the fallback takes its place instead of stacking below it.
        listThemeActivity.adContainer.removeAllViews();
        listThemeActivity.adContainer.addView(listThemeActivity.adMobView);
        // The adaptive size is computed even when isAdaptive is false, in which case the result is
        // not used.
        AdSize adSize = listThemeActivity.buildAdaptiveAdSize();
        if (isAdaptive)
            listThemeActivity.adMobView.setAdSize(adSize);
        else
            listThemeActivity.adMobView.setAdSize(AdSize.BANNER);

        // A default request with no extra targeting; the result of the load is not observed here.
        AdRequest adRequest = new AdRequest.Builder().build();
        listThemeActivity.adMobView.loadAd(adRequest);
    }
}
