/*
 * Previews one of twelve themes chosen by the "theme_position" extra, shows a banner ad from
 * whichever network the remote config picks, and saves the chosen theme when Apply is pressed.
 * onCreate maps the extra to themeIndex and to a drawable from ListThemeActivity.movieThemeIds. It
 * then posts the banner setup so that it runs after layout. The TopOn, IronSource and Facebook
 * branches all fall back to loadAdmobBanner on failure, which replaces whatever adContainer holds.
 * The Apply button writes "theme_number" and closes the screen only after
 * MainApplication.showInterstitial reports completion, and the lifecycle methods pause, resume and
 * destroy whichever banner fields were set.
 */
package com.milenor.castingplayer.randomcall.gallery.Projector;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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

public class ApplyThemeActivity extends AppCompatActivity {
    public ImageView previewImage;
    public Button applyButton;
    /**
     * Raw "theme_position" extra; only the words "one" to "twelve" match a case below.
     */
    public String themePosition;
    /**
     * Zero-based index saved under "theme_number": "one" gives 0 and "twelve" gives 11. It stays 0
     * when the extra matches no case.
     */
    public int themeIndex;
    public SharedPreferences themePrefs;
    /**
     * Created once in onCreate and reused by the Apply callback, so every save goes through the
     * same editor.
     */
    public SharedPreferences.Editor prefsEditor;

    public LinearLayout adContainer;
    /**
     * Banner views are kept as fields so the lifecycle methods can pause, resume and destroy them.
     * Each stays null unless its network's branch ran, or for googleAdView, until loadAdmobBanner
     * ran.
     */
    public AdView googleAdView;
    public com.facebook.ads.AdView facebookAdView;
    public IronSourceBannerLayout ironSourceBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applytheme_activity);

        previewImage = findViewById(R.id.imgScreen);
        applyButton = findViewById(R.id.applybtn);
        adContainer = findViewById(R.id.adap_container);
        MainApplication.loadInterstitial(this);

        // SharedPreferences for storing theme number
        themePrefs = getSharedPreferences("Theme_setup", MODE_PRIVATE);
        prefsEditor = themePrefs.edit();

        // getStringExtra returns null when the extra is absent, and a switch on a null String
        // throws NullPointerException, so callers must pass this extra.
        themePosition = getIntent().getStringExtra("theme_position");

        // An unmatched value falls through every case: themeIndex keeps its default 0, and the
        // preview keeps whatever image the layout set.
        switch (themePosition) {
            case "one":
                themeIndex = 0;
                // Each index must exist in ListThemeActivity.movieThemeIds, so that list needs at
                // least twelve entries for every case to work.
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(0));
                break;
            case "two":
                themeIndex = 1;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(1));
                break;
            case "three":
                themeIndex = 2;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(2));
                break;
            case "four":
                themeIndex = 3;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(3));
                break;
            case "five":
                themeIndex = 4;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(4));
                break;
            case "six":
                themeIndex = 5;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(5));
                break;
            case "seven":
                themeIndex = 6;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(6));
                break;
            case "eight":
                themeIndex = 7;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(7));
                break;
            case "nine":
                themeIndex = 8;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(8));
                break;
            case "ten":
                themeIndex = 9;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(9));
                break;
            case "eleven":
                themeIndex = 10;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(10));
                break;
            case "twelve":
                themeIndex = 11;
                previewImage.setImageResource(ListThemeActivity.movieThemeIds.get(11));
                break;

        }

        // post defers the banner setup until adContainer has been laid out, so getAdSize reads the
        // container's real width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner network by ordinal: 0 TopOn, 1 AdMob, 2 Facebook, 3 IronSource
                switch (MainApplication.remoteConfig.getBannerAdType().ordinal()) {
                    case 0:
                        // The TopOn banner gets the full display width in pixels and a
                        // wrap-content height. It is added to the container before loading, so it
                        // holds that slot while the request runs.
                        ATBannerView banView = new ATBannerView(ApplyThemeActivity.this);
                        banView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        banView.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainer.addView(banView);
                        banView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(com.anythink.core.api.AdError adError) {
                                // A TopOn failure falls back to a fixed-size AdMob banner, not an
                                // adaptive one. loadAdmobBanner clears the container, which drops
                                // this view.
                                loadAdmobBanner(ApplyThemeActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                // Closing detaches the banner from whatever parent it has. The
                                // parent check makes this do nothing when the view was already
                                // removed, for example by the AdMob fallback clearing the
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
                            public void onBannerAutoRefreshFail(com.anythink.core.api.AdError adError) {

                            }
                        });
                        banView.loadAd();
                        break;

                    case 1:
                        // Sets the container's minimum height to the adaptive banner's height, so
                        // the container already has that height before the ad fills it.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(ApplyThemeActivity.this));
                        loadAdmobBanner(ApplyThemeActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;

                    case 3:
                        // IronSource is initialised for the banner unit each time this branch
                        // runs, ahead of createBanner and loadBanner.
                        IronSource.init(ApplyThemeActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(ApplyThemeActivity.this, ISBannerSize.BANNER);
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
                                // thread, whichever thread delivers this callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobBanner(ApplyThemeActivity.this, MainApplication.remoteConfig.getBannerId(), false);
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
                        // The Facebook placement id is read from the key "WFAud_BANNER" in the
                        // package-named SharedPreferences. The R.string.f_banner resource is used
                        // when that key is absent.
                        facebookAdView = new com.facebook.ads.AdView(ApplyThemeActivity.this,
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                loadAdmobBanner(ApplyThemeActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is attached only once it has loaded. The
                                // container is cleared first so that this banner is its only
                                // child.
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

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is stored until showInterstitial calls onComplete, so the theme index,
                // the toast and finish all wait on the interstitial flow.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        // Store the selected theme index in SharedPreferences
                        prefsEditor.putInt("theme_number", themeIndex);
                        // apply writes to disk in the background, but readers of the same
                        // SharedPreferences see the new value as soon as it returns.
                        prefsEditor.apply();
                        // Show success message
                        Toast.makeText(ApplyThemeActivity.this, "Theme Applied Successfully", Toast.LENGTH_SHORT).show();
                        // Close the activity
                        finish();
                    }
                },ApplyThemeActivity.this);

            }
        });
    }

    /**
     * Static helper that takes the activity explicitly and is shared by the AdMob branch and by
     * each other network's failure callback. It replaces googleAdView and makes the new view
     * adContainer's only child. isAdaptive true uses the anchored adaptive size from getAdSize,
     * and false uses the fixed AdSize.BANNER.
     */
    public static void loadAdmobBanner(ApplyThemeActivity activity, String adId,boolean isAdaptive){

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
     * Turns the container width into density-independent pixels for an anchored adaptive AdMob
     * size. For example, a container 1080 px wide at density 2.625 gives 1080 / 2.625 = 411.4,
     * truncated to 411 dp. If the container has not been laid out and reports a width of 0, the
     * display width is used instead.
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

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ApplyThemeActivity.this, adWidth);
    }

    @Override
    public void onPause() {
        // googleAdView is null until an AdMob banner has been requested, so each lifecycle method
        // checks it first.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        // Removes any interstitial show still scheduled on MainApplication's shared handler and
        // dismisses its loading dialog, so neither runs for this activity after it leaves the
        // foreground.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Each network's view is destroyed only if its branch created it; otherwise its field is
        // still null.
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
        // Repeats the onPause cleanup of the pending show and the loading dialog, each step
        // guarded by its own null checks.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

}
