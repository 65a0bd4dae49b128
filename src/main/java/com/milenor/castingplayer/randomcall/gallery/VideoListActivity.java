/*
 * Shows a list of video items passed in the launching Intent and opens the tapped item in
 * VideoPlayerActivity, passing the whole list and the tapped position. Taps and, when remote
 * config asks for it, the back button first go through MainApplication's interstitial, and only
 * its completion callback continues. After layout, one banner network chosen by remote config is
 * loaded into adContainer, and the TopOn, IronSource and Facebook failure callbacks fall back to
 * an AdMob banner. Lifecycle callbacks pause, resume and destroy whichever banners exist, and also
 * cancel MainApplication's pending interstitial runnable and dismiss its shared loading dialog.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

import androidx.appcompat.app.AppCompatActivity;

import shared.ads.util.helper.AdHelper;
import app.adapters.VideoListAdapter;
import app.ads.Callback;
import app.model.VideoItem;

import java.util.ArrayList;

public class VideoListActivity extends AppCompatActivity
{
    public ListView videoList;

    public VideoListAdapter adapter;
    /**
     * Row to scroll to after the adapter is set; it starts at 0 and only a value from 1 to size
     * minus one moves the list.
     */
    public int selectedPosition = 0;
    /**
     * Replaced in onCreate by the list read from the Intent; the same list is forwarded to the
     * player with each click.
     */
    public ArrayList<VideoItem> folderItems = new ArrayList<>();
    public com.facebook.ads.AdView facebookBanner;

    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Holds the most recently created AdMob banner, because each fallback or adaptive load builds
     * a new one.
     */
    public AdView adMobBanner;


    /**
     * Navigation waits for the interstitial's onComplete, so the player opens only after the ad
     * flow ends; request code 100 tags the player's result.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
            MainApplication.showInterstitial(new Callback() {

                @Override
                public void onComplete() {
                    Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("ITEM_POSITION", position);
                    intent.putExtra("FOLDER_ITEMS", VideoListActivity.this.folderItems);
                    VideoListActivity.this.startActivityForResult(intent, 100);
                }
            }, VideoListActivity.this);
        }
    };

    /**
     * Every network's failure path ends here with adaptive false, falling back to a fixed-size
     * AdMob banner. Only loadAdMobAdaptiveBanner asks for the adaptive size.
     */
    private void loadBannerAd(final String id, boolean adaptive) {

        // adContainer is cleared before the new AdMob view is added, so a failed TopOn or
        // IronSource view is removed from the container.
        adMobBanner = new AdView(this);
        adMobBanner.setAdUnitId(id);
        adContainer.removeAllViews();
        adContainer.addView(adMobBanner);
        AdSize adSize = computeAdSize();

        if (adaptive) {
            adMobBanner.setAdSize(adSize);
        } else {
            adMobBanner.setAdSize(AdSize.BANNER);
        }
        AdRequest adRequest = AdHelper.newAdRequest();
        adMobBanner.loadAd(adRequest);
    }

    /**
     * Single slot for whichever banner is active; the loaders below add to it or clear it.
     */
    public LinearLayout adContainer;

    /**
     * Width comes from the container in pixels, or from the screen if the container has not been
     * measured (width 0), and is then converted to dp. For example, 1080 px at density 2.625 gives
     * 411.43, truncated to 411 dp, which AdMob uses to pick the anchored adaptive size for the
     * current orientation.
     */
    public final AdSize computeAdSize() {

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
    public void onBackPressed() {

        // With the remote flag off, the activity finishes at once without an ad.
        if (MainApplication.remoteConfig.isBackPressed()) {
            MainApplication.showInterstitial(new Callback() {

                @Override
                public void onComplete() {
                    VideoListActivity.this.finish();
                }
            }, this);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.videolist_activity);


        videoList = findViewById(R.id.PhoneVideoList);
        adContainer = findViewById(R.id.adap_container);

        MainApplication.loadInterstitial(this);

        folderItems = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");

        // An empty list sets RESULT_OK and leaves through onBackPressed, so an interstitial may
        // still show first; the banner post below is queued regardless.
        if (folderItems.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
        } else {
            adapter = new VideoListAdapter(VideoListActivity.this, R.layout.item_videolist, folderItems);
            videoList.setAdapter(adapter);
            videoList.setOnItemClickListener(itemClickListener);
            if (selectedPosition > 0 && selectedPosition < folderItems.size()) {
                videoList.setSelection(selectedPosition);
            }
        }

        // Posting to the container defers banner loading until after onCreate returns, when the
        // container is normally measured, so computeAdSize can use its real width instead of the
        // screen fallback.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                // Banner network selected by the ad settings
                switch (MainApplication.remoteConfig.getBannerAdType()) {
                    case MEDIATION_AT:
                        loadTopOnBanner();
                        break;
                    case ADX_WATERFALL:
                        loadAdMobAdaptiveBanner();
                        break;
                    case FAN_WATERFALL:
                        loadFacebookBanner();
                        break;
                    case MEDIATION_IRONSORCE:
                        loadIronSourceBanner();
                        break;
                }

            }
        });
    }

    private void loadTopOnBanner() {

        // Unlike the AdMob path, this view is appended without clearing the container first.
        final ATBannerView bannerView = new ATBannerView(this);
        bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidthPixels = displayMetrics.widthPixels;
        // The screen width in pixels becomes the banner width, and the height wraps its content.
        AdHelper.applyLayoutParams(screenWidthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, bannerView);
        adContainer.addView(bannerView);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(com.anythink.core.api.AdError adError) {

                // Falls back to the fixed-size AdMob banner, whose loader clears the container and
                // so removes this TopOn view.
                loadBannerAd(MainApplication.remoteConfig.getBannerId(), false);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {

                // A closed banner is detached from whatever parent holds it, leaving the container
                // empty.
                if (bannerView != null) {
                    if (bannerView.getParent() != null) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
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
        bannerView.loadAd();

    }

    private void loadIronSourceBanner() {

        // IronSource is initialised for banners with the remote key every time this loader runs,
        // before the banner is created.
        IronSource.init(this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
        ironSourceBanner = IronSource.createBanner(this, ISBannerSize.BANNER);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inserted at index 0 with full width, so it sits above anything already in the container.
        adContainer.addView(ironSourceBanner, 0, adParams);

        ironSourceBanner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {

                // The fallback is posted to the UI thread because loadBannerAd creates and
                // attaches views, which Android allows only on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd(MainApplication.remoteConfig.getBannerId(), false);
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
    }

    private void loadFacebookBanner() {

        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // The placement id is read from the package-named preferences under "WFAud_BANNER"; the
        // string resource is used when that key is absent.
        String bannerId = prefs.getString("WFAud_BANNER", getResources().getString(R.string.f_banner));
        facebookBanner = new com.facebook.ads.AdView(this, bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                loadBannerAd(MainApplication.remoteConfig.getBannerId(), false);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The Facebook view is attached only after it loads, and any earlier content is
                // cleared first, so nothing empty is shown while it loads.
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

        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(adListener).build());
    }

    private void loadAdMobAdaptiveBanner() {

        // Reserves the adaptive banner's height in advance so the layout does not jump when the ad
        // arrives; the size is computed again inside loadBannerAd.
        adContainer.setMinimumHeight(computeAdSize().getHeightInPixels(this));
        loadBannerAd(MainApplication.remoteConfig.getBannerId(), true);
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if its loader ran and set the field.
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
        // Removing the pending show runnable stops a delayed interstitial from firing after this
        // activity is gone, and the shared loading dialog is dismissed so it does not outlive the
        // window.
        if (!(MainApplication.delayHandler == null || MainApplication.pendingShowRunnable == null)) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The same interstitial cancel and dialog dismissal run on pause, so nothing pops up while
        // the activity is in the background; onResume does not reschedule them.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (!(MainApplication.delayHandler == null || MainApplication.pendingShowRunnable == null)) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource gets the lifecycle call every time, even if no IronSource banner was created,
        // while AdMob is resumed only when a banner exists.
        IronSource.onResume(this);
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }
}
