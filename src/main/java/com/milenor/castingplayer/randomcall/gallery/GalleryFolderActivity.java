/*
 * Lists the device's image folders and shows a banner ad beneath them. onCreate reads every
 * MediaStore image row once and groups the rows by the directory part of each file path into
 * FolderInfo entries. Each entry keeps a running count and the last file seen. The list goes to
 * FolderListAdapter, or the empty view is shown instead. A task posted after layout picks the
 * banner network from MainApplication.remoteConfig, and the Facebook, TopOn and IronSource paths
 * fall back to a standard AdMob banner through loadBannerAd when they fail. openFolder, the
 * FolderSelectListener callback handed to the adapter, opens FolderINPicActivity for the chosen
 * folder.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import app.adapters.FolderListAdapter;
import app.ads.Callback;
import app.gallery.ImageItem;
import app.gallery.ImageViewHolder;
import app.gallery.FolderInfo;
import app.listeners.SpacingItemDecoration;
import app.gallery.FolderSelectListener;

import java.util.ArrayList;

public class GalleryFolderActivity extends AppCompatActivity implements FolderSelectListener {
    public TextView emptyView;
    public RecyclerView folderRecycler;
    public LinearLayout adContainer;
    /**
     * Set only by loadBannerAd, either on the direct AdMob path or as the fallback of another
     * network; the lifecycle methods touch it only when it is non-null.
     */
    public AdView adView;
    /**
     * Created only on the IronSource path; onDestroy releases it through IronSource.destroyBanner
     * rather than on the view itself.
     */
    public IronSourceBannerLayout ironSourceBanner;
    public com.facebook.ads.AdView facebookAdView;

    /**
     * Replaces whatever is in adContainer with a new AdMob banner. Only the direct AdMob path uses
     * the adaptive size; the fallback callers pass false and get the fixed standard banner.
     */
    public static void loadBannerAd(final GalleryFolderActivity activity, String adUnitId, boolean adaptive) {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(adUnitId);
        // Clearing first removes any view a failed network left behind, such as the TopOn or
        // IronSource banner added before its load, so only the AdMob view stays in the container.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        // The adaptive size is computed on both paths, but it is applied only when adaptive is
        // true; otherwise the fixed 320x50 AdSize.BANNER is used.
        AdSize adSize = activity.getAdSize();
        if (adaptive) {
            activity.adView.setAdSize(adSize);
        } else {
            activity.adView.setAdSize(AdSize.BANNER);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adView.loadAd(adRequest);
    }

    /**
     * Turns the banner's available width from pixels into dp and asks AdMob for an anchored
     * adaptive size at that width in the current orientation.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidth = adContainer.getWidth();
        // getWidth is 0 while the container has not been laid out yet, so the full screen width is
        // used instead.
        if (adWidth == 0) {
            adWidth = widthPixels;
        }

        // For example, 1080 px at density 2.625 gives 411.43, which is truncated to 411 dp.
        int adWidthDp = (int) (adWidth / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDp);
    }

    @Override
    public void openFolder(String folderPath, String folderName) {
        Intent intent = new Intent(this, FolderINPicActivity.class);
        intent.putExtra("folderPath", folderPath);
        intent.putExtra("folderName", folderName);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // With the remote flag on, the activity finishes only in the interstitial's onComplete
        // callback; otherwise it finishes at once.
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
        setContentView(R.layout.galleryfolder_activity);

        emptyView = findViewById(R.id.empty);
        adContainer = findViewById(R.id.adap_container);

        // Starts the interstitial load as the screen opens, so an ad may be ready by the time
        // onBackPressed asks MainApplication to show it.
        MainApplication.loadInterstitial(this);
        folderRecycler = findViewById(R.id.folderRecycler);
        // Adds the shared SpacingItemDecoration to the list before any adapter is set, so the
        // spacing applies from the first layout pass.
        folderRecycler.addItemDecoration(new SpacingItemDecoration());

        ArrayList<FolderInfo> folders = new ArrayList<>();
        ArrayList<String> displayed = new ArrayList<>();

        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        // No selection or sort order is given, so every external image is returned in the
        // provider's default order.
        Cursor cursor = getContentResolver().query(imagesUri, projection, null, null, null);
        try {
            if (cursor != null) {
                // moveToFirst followed by a do-while makes the body read the current row before
                // advancing. With a null or empty cursor the first getString throws inside the
                // try, the catch logs it, and folders stays empty, so the empty view is shown.
                cursor.moveToFirst();
            }
            do {
                FolderInfo folderInfo = new FolderInfo();

                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                // Construct the folder path
                String folderPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);

                // displayed holds the same paths as folders, in the same order, and serves only as
                // the "seen before" test. contains is a linear scan, so each row costs time in
                // proportion to the number of folders found so far.
                if (!displayed.contains(folderPath)) {
                    displayed.add(folderPath);
                    folderInfo.path = folderPath;
                    folderInfo.name = folder;
                    folderInfo.filePath = filePath;
                    folderInfo.count++;
                    folders.add(folderInfo);
                } else {
                    // For a folder already seen, the matching entry takes this row's path as its
                    // filePath, so filePath ends as the folder's last image in cursor order. Its
                    // count also grows by one, so after three Camera rows it has been incremented
                    // three times.
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).path.equals(folderPath)) {
                            folders.get(i).filePath = filePath;
                            folders.get(i).count++;
                        }
                    }
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed whether the scan ends normally or a row throws.
            if (cursor != null) cursor.close();
        }

        // Log the folder paths for debugging
        for (int i = 0; i < folders.size(); i++) {
            Log.d("picture folders", folders.get(i).name + " and path = " + folders.get(i).path + " " + folders.get(i).count);
        }

        // When no folder was found, no adapter is set and the RecyclerView stays empty behind the
        // visible empty view.
        if (folders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // The activity is passed for both remaining arguments; it also implements
            // FolderSelectListener.
            FolderListAdapter folderAdapter = new FolderListAdapter(folders, this, this);
            folderRecycler.setAdapter(folderAdapter);
        }
        // Posting defers the banner setup until after the container's layout pass, so getAdSize
        // can read the real container width instead of falling back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Only these four banner types are handled; any other value from remote config
                // leaves the container without an ad.
                switch (MainApplication.remoteConfig.getBannerAdType()) {
                    // AdMob
                    case ADX_WATERFALL:
                        // Reserves the adaptive banner's height before the request goes out, so
                        // the list above does not shift when the ad arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(GalleryFolderActivity.this));
                        loadBannerAd(GalleryFolderActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;

                    // Facebook
                    case FAN_WATERFALL:
                        final SharedPreferences adPreferences = GalleryFolderActivity.this.getSharedPreferences(GalleryFolderActivity.this.getPackageName(), Context.MODE_PRIVATE);
                        // The Facebook placement comes from the app's private preferences under
                        // "WFAud_BANNER", with the string resource as the default when no value
                        // was stored.
                        String bannerAdId = adPreferences.getString("WFAud_BANNER", GalleryFolderActivity.this.getResources().getString(R.string.f_banner));
                        facebookAdView = new com.facebook.ads.AdView(GalleryFolderActivity.this, bannerAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        AdListener listener = new AdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view joins the container only after a successful
                                // load, and the container is made visible at that moment.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Falls back to AdMob with the fixed BANNER size, using the same
                                // remote banner id as the direct AdMob path.
                                loadBannerAd(GalleryFolderActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };

                        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(listener).build());

                        break;

                    // TopOn
                    case MEDIATION_AT:
                        final ATBannerView bannerView = new ATBannerView(GalleryFolderActivity.this);
                        bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // The TopOn banner is sized to the full screen width in pixels and wraps
                        // its own height.
                        bannerView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainer.addView(bannerView);

                        bannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(com.anythink.core.api.AdError adError) {
                                loadBannerAd(GalleryFolderActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo entity) {
                            }

                            @Override
                            public void onBannerShow(ATAdInfo entity) {
                            }

                            @Override
                            public void onBannerClose(ATAdInfo entity) {
                                // On close the banner removes itself from whatever parent holds
                                // it; the parent check avoids a cast on a view that was already
                                // detached.
                                if (bannerView != null && bannerView.getParent() != null) {
                                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                }
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo entity) {
                            }

                            @Override
                            public void onBannerAutoRefreshFail(com.anythink.core.api.AdError adError) {
                            }
                        });
                        bannerView.loadAd();
                        break;

                    // IronSource
                    case MEDIATION_IRONSORCE:
                        // IronSource is initialised for the banner unit each time this path runs,
                        // before the banner is created and loaded.
                        IronSource.init(GalleryFolderActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(GalleryFolderActivity.this, ISBannerSize.BANNER);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        // Index 0 places the banner first in the container, ahead of any children
                        // already there.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // The AdMob fallback creates and adds views, so it is posted to
                                // the UI thread rather than run on whatever thread delivers this
                                // callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadBannerAd(GalleryFolderActivity.this, MainApplication.remoteConfig.getBannerId(), false);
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
     * Required by FolderSelectListener; this screen acts only on folder taps through openFolder.
     */
    @Override
    public void onImageSelected(ImageViewHolder holder, int position, ArrayList<ImageItem> images) {
    }

    /**
     * Releases whichever banner objects were created, since each one is set only on its own
     * network's path.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (facebookAdView != null) {
            facebookAdView.destroy();
        }

        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }

        super.onDestroy();
        // Drops any pending interstitial-show runnable from the shared handler and dismisses the
        // shared loading dialog, so neither one outlives this activity.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }

        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

        // Called whichever banner type is active, so IronSource gets every pause along with its
        // matching onResume.
        IronSource.onPause(this);

        // Repeats the onDestroy cleanup on pause, so a delayed interstitial show does not fire
        // while the screen is in the background.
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

        if (adView != null) {
            adView.resume();
        }
    }
}
