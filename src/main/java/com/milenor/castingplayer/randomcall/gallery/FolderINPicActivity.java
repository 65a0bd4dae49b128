/*
 * Lists the images whose stored path contains a folder path from the launching intent, and opens a
 * tapped image in a pager fragment over the grid. onCreate reads the intent extras, queries
 * MediaStore through getAllImages, sets the grid adapter, then posts the banner setup, which uses
 * the same remote-config choice and AdMob fallback as ExitActivity. A back press pops an open
 * pager first; only with an empty back stack may an interstitial show before the activity
 * finishes. onPause and onDestroy also cancel the interstitial show MainApplication may have
 * scheduled and dismiss its loading dialog, state shared through static fields.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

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

import app.adapters.ImageAdapter;
import app.ads.Callback;
import app.fragments.ImagePagerFragment;
import app.gallery.ImageViewHolder;
import app.gallery.FolderSelectListener;
import app.gallery.ImageItem;
import app.listeners.SpacingItemDecoration;

import java.util.ArrayList;

public class FolderINPicActivity extends AppCompatActivity implements FolderSelectListener {
    /**
     * folderPath is the "folderPath" extra used as a substring filter in getAllImages.
     */
    public String folderPath;
    public ProgressBar loader;
    public RecyclerView recyclerView;


    public LinearLayout adContainer;
    public com.facebook.ads.AdView facebookBanner;
    public AdView admobBanner;
    public IronSourceBannerLayout ironSourceBanner;
    public TextView folderNameView;
    /**
     * Holds the list last built by getAllImages, in reversed query order.
     */
    public ArrayList<ImageItem> photos;

    @Override
    public void onImageSelected(ImageViewHolder holder, int pos, ArrayList<ImageItem> images) {
        // The pager gets the full list, the tapped position and this activity; a Fade drives both
        // its entry and its shared-element entry.
        Fragment fragment = new ImagePagerFragment(images, pos, this);
        Fade transition = new Fade();
        fragment.setEnterTransition(transition);
        Fade transition2 = new Fade();
        fragment.setSharedElementEnterTransition(transition2);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();


        ImageView imageView = holder.imageView;
        // The name is the position followed by "picture", so position 3 gives "3picture"; the
        // entering fragment's view must carry this name for the transition to pair it with the
        // tapped thumbnail.
        String transitionName = pos + "picture";

        transaction.addSharedElement(imageView, transitionName);
        // The pager is added over displayContainer rather than replacing it, and the transaction
        // goes on the back stack, so onBackPressed can pop it and reveal the grid unchanged.
        transaction.add(R.id.displayContainer, fragment);
        transaction.addToBackStack("image");
        transaction.commit();


    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // A non-empty back stack means a pager is open; popping it is the whole back action, with
        // no interstitial and no finish.
        if (!(fragmentManager.getBackStackEntryCount() == 0)) {

            fragmentManager.popBackStack();
        } else {
            // With the remote flag set, finish waits for the interstitial's completion callback;
            // otherwise the activity finishes at once.
            if (MainApplication.remoteConfig.isBackPressed()) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        finish();
                    }
                }, FolderINPicActivity.this);
            } else {

                finish();

            }
        }


    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folderinpic_activity);

        folderNameView = findViewById(R.id.foldername);
        adContainer = findViewById(R.id.adap_container);

        // The interstitial load starts here; onBackPressed is where this class shows it.
        MainApplication.loadInterstitial(this);

        folderNameView.setText(getIntent().getStringExtra("folderName"));
        folderPath = getIntent().getStringExtra("folderPath");


        photos = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);

        recyclerView.addItemDecoration(new SpacingItemDecoration());


        loader = findViewById(R.id.loader);


        // photos was just given an empty list, so this branch always runs; the MediaStore query
        // completes before onCreate returns, and the loader is shown and hidden within that same
        // call.
        if (photos.isEmpty()) {
            loader.setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = getAllImages(folderPath);
            recyclerView.setAdapter(imageAdapter);
            loader.setVisibility(View.GONE);
        }

        // Posted so computeAdSize reads the laid-out container width; each case's failure falls
        // back to a fixed-size AdMob banner through loadAdmobBanner.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (MainApplication.remoteConfig.getBannerAdType()) {
                    case MEDIATION_IRONSORCE:

                        IronSource.init(FolderINPicActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(FolderINPicActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        adContainer.addView(ironSourceBanner, 0, params);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // Keeps the container swap on the main thread; loadAdmobBanner
                                // clears out the failed IronSource layout.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobBanner(FolderINPicActivity.this, MainApplication.remoteConfig.getBannerId(), false);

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

                    case MEDIATION_AT:

                        final ATBannerView bannerView = new ATBannerView(FolderINPicActivity.this);
                        bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        bannerView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainer.addView(bannerView);

                        bannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {
                            }

                            @Override
                            public void onBannerFailed(com.anythink.core.api.AdError adError) {
                                loadAdmobBanner(FolderINPicActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo entity) {
                            }

                            @Override
                            public void onBannerShow(ATAdInfo entity) {
                            }

                            @Override
                            public void onBannerClose(ATAdInfo entity) {
                                if (bannerView != null && bannerView.getParent() != null) {
                                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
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
                        break;

                    case ADX_WATERFALL:

                        // Reserves the adaptive banner's height before the request, the same size
                        // loadAdmobBanner applies with adaptive true.
                        adContainer.setMinimumHeight(computeAdSize().getHeightInPixels(FolderINPicActivity.this));
                        loadAdmobBanner(FolderINPicActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;

                    case FAN_WATERFALL:

                        // The placement id comes from the "WFAud_BANNER" preference, or the
                        // f_banner resource when none is stored.
                        facebookBanner = new com.facebook.ads.AdView(FolderINPicActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                loadAdmobBanner(FolderINPicActivity.this, MainApplication.remoteConfig.getBannerId(), false);

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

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
                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = facebookBanner.buildLoadAdConfig().withAdListener(listener).build();
                        facebookBanner.loadAd(loadAdConfig);
                        break;
                }
            }
        });

    }

    /**
     * Overwrites admobBanner and empties adContainer before adding, so only the newest AdMob
     * banner is tracked and shown. The adaptive size is always computed but applied only when
     * adaptive is true; otherwise the fixed 320x50 size is used.
     */
    public static void loadAdmobBanner(FolderINPicActivity activity, String bannerId, boolean adaptive) {
        activity.admobBanner = new AdView(activity);
        activity.admobBanner.setAdUnitId(bannerId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.admobBanner);
        AdSize adSize = activity.computeAdSize();
        if (adaptive) {
            activity.admobBanner.setAdSize(adSize);
        } else {
            activity.admobBanner.setAdSize(AdSize.BANNER);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.admobBanner.loadAd(adRequest);
    }

    /**
     * Before layout the container width is 0, so the screen width is used. Example: 720 px at
     * density 2.0 gives 360 dp for the anchored adaptive banner.
     */
    public final AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = adContainer.getWidth();

        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }

        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Matches the location anywhere in the stored path, so "/DCIM" also matches
     * "/storage/emulated/0/DCIM/Camera/a.jpg" in a subfolder. No sort order is passed, so rows
     * arrive in the provider's default order and are then reversed. The result is also stored in
     * photos and wrapped in an ImageAdapter that receives this activity twice.
     */
    private ImageAdapter getAllImages(String location) {

        Cursor cursor;
        ArrayList<ImageItem> listOfAllImages = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};


        // location is bound as a selection argument rather than joined into the SQL, but any % or
        // _ inside it still act as LIKE wildcards.
        cursor = getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA + " like ? ", new String[]{"%" + location + "%"}, null);


        //get all images

        try {
            // A null or empty cursor makes this call or the first getString throw; the exception
            // is printed and an empty list results. A failure partway keeps the rows already read,
            // in query order, unreversed.
            cursor.moveToFirst();

            // Read the records one by one
            do {

                ImageItem imageItem = new ImageItem();
                String imageName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String imageSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

                imageItem.path = imagePath;
                listOfAllImages.add(imageItem);

            } while (cursor.moveToNext());

            // Reverse the order of the query results
            ArrayList<ImageItem> reversed = new ArrayList<>();

            // Walks from the last index down to 0, so rows A, B, C become C, B, A.
            for (int i = listOfAllImages.size() - 1; i > -1; i--) {
                reversed.add(listOfAllImages.get(i));
            }

            listOfAllImages = reversed;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the loop finished or threw; the null check covers a query that returned
            // no cursor.
            if (cursor != null) cursor.close();
        }

        // Set here alongside the adapter, so photos matches the list the adapter was built with.
        photos = listOfAllImages;

        return new ImageAdapter(listOfAllImages, FolderINPicActivity.this, FolderINPicActivity.this);


    }

    @Override
    public void openFolder(String folderPath, String folderName) {

    }

    @Override
    public void onDestroy() {

        // Banners are destroyed before super.onDestroy; after it, MainApplication's pending
        // interstitial show is removed from its handler and the loading dialog dismissed.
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
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        // Besides pausing the AdMob banner and IronSource, onPause cancels MainApplication's
        // scheduled interstitial show and dismisses its dialog, so leaving the screen stops a
        // pending show instead of letting it run later.
        if (admobBanner != null) {
            admobBanner.pause();
        }

        super.onPause();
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

        // Only IronSource and the AdMob banner are resumed, both after super.onResume.
        super.onResume();
        IronSource.onResume(this);
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }


}
