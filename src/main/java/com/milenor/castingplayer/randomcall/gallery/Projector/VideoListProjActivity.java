/*
 * Shows every video the media store reports, newest first, in a RecyclerView and places one banner
 * ad under it. onCreate binds the views and requests an interstitial. It then copies each cursor
 * row into a ProjectorVideo in videoItems and wires taps to VideoItemClickListener, which hands
 * the position to OpenVideoAction through MainApplication.showInterstitial. After layout it picks
 * a banner network from MainApplication.remoteConfig; the AnyThink, Facebook and IronSource paths
 * each fall back to loadBannerAd, an AdMob banner, when their load fails. The pause, resume and
 * destroy callbacks forward to whichever banner fields were set and clear the interstitial
 * runnable and loading dialog held by MainApplication.
 */
package com.milenor.castingplayer.randomcall.gallery.Projector;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.facebook.ads.Ad;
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

import app.adapters.VideoProjectAdapter;
import core.cast.player.call.gallery.listener.RecyclerItemClickListener;
import app.model.ProjectorVideo;
import app.projector.player.OpenVideoAction;

import java.util.ArrayList;

public class VideoListProjActivity extends AppCompatActivity {
    public RecyclerView videoList;
    public LinearLayout bannerContainer;
    /**
     * Banner fields stay null until their network's path in onCreate creates them, so onPause,
     * onResume and onDestroy check each one for null before using it.
     */
    public AdView adMobBanner;
    public IronSourceBannerLayout ironSourceBanner;
    public com.facebook.ads.AdView facebookBanner;

    /**
     * Builds an AdMob anchored adaptive size for the current orientation from the container's
     * width in dp. Example: before layout the container reports width 0, so a 1080 px wide display
     * at density 2.75 gives 1080 / 2.75 = 392.7, which the cast truncates to 392 dp.
     */
    public final AdSize getAdaptiveSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = bannerContainer.getWidth();
        // getWidth is 0 until the container has been laid out, so the full display width stands
        // in.
        if (adWidthPixels == 0) adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads a fresh AdMob AdView into bannerContainer. The ADX path calls it directly, and every
     * other network calls it as its failure fallback. isAdaptive picks the size from
     * getAdaptiveSize, and false picks the fixed BANNER size. bannerContainer must already be
     * bound by onCreate.
     */
    public void loadBannerAd(String adUnitId, boolean isAdaptive) {

        // The field is reassigned on each call, so the lifecycle methods act only on the latest
        // AdView.
        adMobBanner = new AdView(this);
        adMobBanner.setAdUnitId(adUnitId);

        // Clearing first keeps the container to a single banner, for example by dropping the
        // ATBannerView or IronSource layout that was added before a failed load.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adMobBanner);
        AdSize adSize = getAdaptiveSize();
        if (isAdaptive)
            adMobBanner.setAdSize(adSize);
        else adMobBanner.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        adMobBanner.loadAd(adRequest);
    }

    /**
     * Filled once in onCreate from the cursor; the adapter receives this same list instance.
     */
    public ArrayList<ProjectorVideo> videoItems = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videolistproj_activity);
        videoList=findViewById(R.id.rv_video_list);
        // Both views must be bound before the posted banner code and loadBannerAd read
        // bannerContainer.
        bannerContainer = findViewById(R.id.adap_container);

        // The interstitial is requested up front; later item taps go through
        // MainApplication.showInterstitial.
        MainApplication.loadInterstitial(this);

        // A null selection and null arguments ask for every video on the external volume, sorted
        // by DATE_TAKEN descending so the newest comes first.
        Cursor videoCursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA },
                null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // column_index_data and thum both resolve to DATA, so path and thumbnailPath always hold the
        // same string.
        final int column_index_data = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_folder_name = videoCursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

        int column_id = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int thum = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // moveToNext starts before the first row and returns false once the rows run out; an empty
        // result leaves videoItems empty for the adapter.
        while (videoCursor.moveToNext()) {
            String videoPath;
            videoPath = videoCursor.getString(column_index_data);
            Log.e("Column", videoPath);
            Log.e("column_id", videoCursor.getString(column_id));
            Log.e("thum", videoCursor.getString(thum));
            // Only the path strings are stored on each model; the _ID column is read for logging
            // alone.
            ProjectorVideo model = new ProjectorVideo();
            model.path = videoPath;
            model.thumbnailPath = videoCursor.getString(thum);
            videoItems.add(model);
        }
        // The cursor is closed once all rows are copied, since the models keep only strings.
        videoCursor.close();

        VideoProjectAdapter adapter = new VideoProjectAdapter(VideoListProjActivity.this,videoItems);
        videoList.setAdapter(adapter);

        // Touch handling is delegated to RecyclerItemClickListener, with the static
        // VideoItemClickListener holding this activity so it can build the open action.
        videoList.addOnItemTouchListener(new RecyclerItemClickListener(VideoListProjActivity.this, videoList, new VideoItemClickListener(VideoListProjActivity.this)));

        // Show the banner of the network chosen by the remote config
        bannerContainer.post(() -> {
                    // Posting defers the choice until after layout, so bannerContainer.getWidth in
                    // getAdaptiveSize returns a real width. The switch has no default, so any
                    // provider value not listed here shows no banner.
                    switch (MainApplication.remoteConfig.getBannerAdType()) {
                        case MEDIATION_AT: {

                            // The AnyThink banner is added to the container before it loads and is
                            // sized to the full screen width in pixels.
                            ATBannerView bannerView = new ATBannerView(VideoListProjActivity.this);
                            bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                            bannerView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            bannerContainer.addView(bannerView);
                            bannerView.setBannerAdListener(new ATBannerListener() {
                                @Override
                                public void onBannerLoaded() {
                                }

                                @Override
                                public void onBannerFailed(com.anythink.core.api.AdError adError) {
                                    // Falls back to a fixed-size AdMob banner; the removeAllViews
                                    // call in loadBannerAd also drops this ATBannerView.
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
                                    // Closing detaches only the banner view; the container stays
                                    // in the layout.
                                    if(bannerView != null && bannerView.getParent() != null)
                                        ((ViewGroup)bannerView.getParent()).removeView(bannerView);
                                }

                                @Override
                                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                                }

                                @Override
                                public void onBannerAutoRefreshFail(com.anythink.core.api.AdError adError) {
                                }
                            });
                            // The listener is set before the request so that a failure reaches the
                            // fallback.
                            bannerView.loadAd();
                            break;
                        }
                        case ADX_WATERFALL: {

                            // Reserves the adaptive banner's height in pixels before the AdMob
                            // load, so the container already has that height while the ad loads.
                            bannerContainer.setMinimumHeight(getAdaptiveSize().getHeightInPixels(VideoListProjActivity.this));
                            loadBannerAd(MainApplication.remoteConfig.getBannerId(), true);

                            break;
                        }
                        case FAN_WATERFALL: {

                            // The placement id is read from the app's private preferences under
                            // WFAud_BANNER, using the f_banner string resource when no value is
                            // stored; the banner is 50 dp tall.
                            facebookBanner = new com.facebook.ads.AdView(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).
                                    getString("WFAud_BANNER", getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                            AdListener adListener = new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                    // Fall back to an AdMob banner
                                    loadBannerAd(MainApplication.remoteConfig.getBannerId(), false);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Unlike the AnyThink and IronSource paths, this banner enters
                                    // the container only after it has loaded, replacing any views
                                    // already there.
                                    bannerContainer.removeAllViews();
                                    bannerContainer.setVisibility(View.VISIBLE);
                                    bannerContainer.addView(facebookBanner);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };

                            // Request an ad
                            facebookBanner.loadAd(
                                    facebookBanner.buildLoadAdConfig().withAdListener(adListener).build());
                            break;
                        }
                        case MEDIATION_IRONSORCE:
                            // The SDK is initialized for the banner unit with the key from remote
                            // config each time this path runs.
                            IronSource.init(this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);

                            ironSourceBanner = IronSource.createBanner(this, ISBannerSize.BANNER);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Index 0 places the IronSource layout ahead of any child the
                            // container already has.
                            bannerContainer.addView(ironSourceBanner, 0, layoutParams);

                            ironSourceBanner.setBannerListener(new BannerListener() {
                                @Override
                                public void onBannerAdLoaded() {
                                    // Called after a banner has been successfully loaded

                                }

                                // The fallback goes through runOnUiThread so the container change
                                // happens on the main thread, whatever thread delivers this
                                // callback.
                                @Override
                                public void onBannerAdLoadFailed(IronSourceError error) {
                                    // Called after a banner has attempted to load an ad but failed.
                                    runOnUiThread(() -> loadBannerAd(MainApplication.remoteConfig.getBannerId(), false));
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
                    }
                }
        );

    }

    @Override
    public void onDestroy() {
        // Each banner that was created is destroyed before super.onDestroy; a failed network path
        // can leave both its own field and adMobBanner set.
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

        // Cancels MainApplication's pending interstitial show runnable and dismisses its loading
        // dialog so neither outlives this screen.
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
        super.onPause();

        // IronSource.onPause here and IronSource.onResume in onResume run whichever banner type
        // was chosen.
        IronSource.onPause(this);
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
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    /**
     * Item click on the video list: opens the tapped video in the player, after the interstitial.
     */
    public static class VideoItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
        /**
         * Kept so that onItemClick can pass this screen to showInterstitial as the host.
         */
        public final VideoListProjActivity activity;

        public VideoItemClickListener(VideoListProjActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // The adapter position is forwarded unchanged to OpenVideoAction, which runs as the
            // callback of showInterstitial; positions index videoItems because the adapter was
            // built from that list.
            MainApplication.showInterstitial(new OpenVideoAction(this, position), activity);
        }
    }
}
