/*
 * Runs the launch screen: the start button opens MainActivity only after storage and camera
 * permission are granted and a network is connected, with an interstitial shown first, while back
 * press opens ExitActivity, directly or after an interstitial depending on remote config. onCreate
 * picks one native ad path and one banner path from MainApplication.remoteConfig. Each mediated
 * path falls back, on failure, to NativeAdLoader or to loadAdMobBanner. Banner and native ad
 * objects are kept in fields so onPause, onResume and onDestroy can pause, resume and release
 * whichever were created. Rate, share and policy buttons open a rating dialog or external intents.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import app.ads.AdPrefs.AdProvider;
import app.ads.Callback;
import app.ads.ConfirmDialog;
import app.ads.AnythinkNativeRenderer;
import app.loader.NativeAdLoader;
import app.listeners.CancelDialogListener;
import app.listeners.PermissionSettingsListener;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class StartActivity extends AppCompatActivity {
    /**
     * Points at the most recently created StartActivity; it is assigned in onCreate.
     */
    public static StartActivity instance;
    public Button startButton;
    public LinearLayout adContainer;
    public AdView adMobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public IronSourceBannerLayout ironSourceBanner;

    public TextView cancelButton, submitButton;
    public MaterialRatingBar ratingBar;


    public ConfirmDialog.Builder connectionDialogHelper;

    /**
     * Serves two roles: the length of the permission array built in arePermissionsGranted, and the
     * request code passed to requestPermissions. With its value of 2, the result comes back to
     * onRequestPermissionsResult as requestCode 2, which is the code that method tests.
     */
    public int permissionCount = 2;
    /**
     * Permission requests are issued only while this stays at -1, its initial value.
     */
    public int permissionRequestCode = -1;
    public ImageView shareButton, policyButton, rateButton;
    // Native Ads
    public LinearLayout admobNativeContainer;
    public NativeAdLayout facebookNativeContainer;
    /**
     * Created only on the MEDIATION_AT native path; it stays null on every other path.
     */
    public ATNative topOnNative;
    /**
     * A single ad view reused across loads. It is created once before the first request, and each
     * later load empties it rather than replacing it.
     */
    public ATNativeAdView topOnNativeAdView;
    /**
     * The ad currently rendered into topOnNativeAdView. It is destroyed before a newer ad replaces
     * it, and again in onDestroy.
     */
    public NativeAd topOnNativeAd;

    /**
     * Returns whether both READ_EXTERNAL_STORAGE and CAMERA are granted. When either is missing,
     * it also fires the runtime request and returns false.
     */
    public static boolean
    arePermissionsGranted(StartActivity instance, Activity activity) {
        // Runtime permissions only exist from API 23 (M). Below that level, grants are given at
        // install time, so the gate always passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean allGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        if (!allGranted) {
            if (instance.permissionRequestCode == -1) {
                String[] permissions = new String[instance.permissionCount];
                permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.CAMERA;
                // The request is asynchronous, so false is returned at once. The user has to tap
                // start again after granting for the flow to continue.
                ActivityCompat.requestPermissions(activity, permissions, instance.permissionCount);
            }
            return false;
        }

        return true;
    }

    /**
     * Does not call super, so back press never finishes this activity here. It only opens
     * ExitActivity: directly when isBackPressed() is false, or from onComplete after the
     * interstitial when it is true.
     */
    @Override
    public void onBackPressed() {
        if (!MainApplication.remoteConfig.isBackPressed()) {
            startActivity(new Intent(StartActivity.this, ExitActivity.class));
        } else {

            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(StartActivity.this, ExitActivity.class));
                }
            }, StartActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; calling it after content has been set
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity);
        instance = this;

        startButton = findViewById(R.id.letsstart);
        shareButton = findViewById(R.id.shareme);
        policyButton = findViewById(R.id.policyapp);
        rateButton = findViewById(R.id.rateus);

        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        facebookNativeContainer = findViewById(R.id.native_ad_container);

        // Starts loading the interstitial early, ahead of the showInterstitial calls in
        // onBackPressed and on the start button.
        MainApplication.loadInterstitial(StartActivity.this);

        // Only MEDIATION_AT uses the ATNative loader; every other native type goes straight to
        // NativeAdLoader without an explicit id.
        if (MainApplication.remoteConfig.getNativeAdType() == AdProvider.MEDIATION_AT) {


            // The renderer builds the ad layout and supplies clickViews, which renderAdView and
            // prepare use below.
            AnythinkNativeRenderer nativeBinder = new AnythinkNativeRenderer(this);

            topOnNative = new ATNative(StartActivity.this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    NativeAd nativeAd = topOnNative.getNativeAd();
                    if (nativeAd != null) {
                        // removeAllViews drops the previous ad's rendering. The view is added to
                        // admobNativeContainer only when it has no parent, because adding a view
                        // that already has a parent throws.
                        if (topOnNativeAdView != null) {
                            topOnNativeAdView.removeAllViews();
                            if (topOnNativeAdView.getParent() == null) {
                                // The AT ad is shown inside the admob container, so the Facebook
                                // container is hidden to leave a single visible native slot.
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                facebookNativeContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(topOnNativeAdView);

                            }
                        }

                        // Releases the previous ad before the field is overwritten; otherwise it
                        // would stay alive with no reference left to destroy it.
                        if (topOnNativeAd != null) {
                            topOnNativeAd.destory();
                        }

                        topOnNativeAd = nativeAd;

                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {

                            }
                        });
                        // Closing the ad detaches and empties the view. The view object stays in
                        // topOnNativeAdView, and because its parent is now null, a later load adds
                        // it back.
                        topOnNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {

                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                if (atNativeAdView.getParent() != null) {
                                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                    atNativeAdView.removeAllViews();
                                }
                            }
                        });
                        // A failure while rendering falls back as a failed load does.
                        try {
                            topOnNativeAd.renderAdView(topOnNativeAdView, nativeBinder);
                        } catch (Exception e) {
                            // null is passed because the failure handler never reads its argument.
                            onNativeAdLoadFail(null);
                            return;
                        }
                        topOnNativeAdView.setVisibility(View.VISIBLE);
                        // Registers the renderer's clickViews on the rendered view; this runs only
                        // after a successful render.
                        topOnNativeAd.prepare(topOnNativeAdView, nativeBinder.clickViews, null);

                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // This fallback passes getNativeId() explicitly, unlike the non-AT branch,
                    // which calls loadNative without an id.
                    NativeAdLoader.loadNative(StartActivity.this, admobNativeContainer, facebookNativeContainer, MainApplication.remoteConfig.getNativeId());
                }
            });

            // Created after the ATNative constructor but before makeAdRequest, so the view already
            // exists when onNativeAdLoaded runs.
            if (topOnNativeAdView == null) {
                topOnNativeAdView = new ATNativeAdView(this);
            }
            topOnNative.makeAdRequest();

        } else {
            NativeAdLoader.loadNative(StartActivity.this, admobNativeContainer, facebookNativeContainer);
        }

        connectionDialogHelper = new ConfirmDialog.Builder(StartActivity.this);
        // Set on the shared builder once, before the start button can ever call showDialog.
        connectionDialogHelper.cancelable = false;

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The checks run in order: permissions, then connectivity, then the interstitial.
                // A failed permission check has already fired the request as a side effect.
                if (!arePermissionsGranted(StartActivity.this, StartActivity.this))
                    return;

                // getActiveNetworkInfo returns null when there is no active network. Both the null
                // case and a network that is not connected show the offline dialog.
                ConnectivityManager conMgr = (ConnectivityManager) MainApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                // check Internet is available or not
                if (!(netInfo != null && netInfo.isConnected())) {
                    connectionDialogHelper.showDialog();
                    return;
                }

                // MainActivity is opened from onComplete, only after the interstitial flow reports
                // completion.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                    }
                }, StartActivity.this);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final Dialog dialog = new Dialog(StartActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dia_rates);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copies the dialog window's current attributes so that only width and height
                // change. They are applied after show(), once the window is displayed.
                layoutParams.copyFrom(dialog.getWindow().getAttributes());

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                ratingBar = new MaterialRatingBar(StartActivity.this);
                ratingBar = dialog.findViewById(R.id.rating_bar);
                cancelButton = dialog.findViewById(R.id.cancle);
                submitButton = dialog.findViewById(R.id.submit);
                dialog.show();

                dialog.getWindow().setAttributes(layoutParams);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.7f);

                // With both flags off, the dialog closes only through the cancel button or the
                // submit branches that call dismiss.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast truncates the rating, so 3.5 becomes 3 and falls into the 1–3
                        // branch.
                        int ratingStars = (int) ratingBar.getRating();
                        // A zero rating only shows a toast; the dialog stays open so the user can
                        // pick stars.
                        if (ratingStars == 0) {
                            int duration = Toast.LENGTH_SHORT;
                            Toast toast = Toast.makeText(getApplicationContext(), "No Any Rating is given", duration);
                            toast.show();
                        } else if (ratingStars > 0 && ratingStars <= 3) {

                            // Ratings of 1 to 3 stars close the dialog with a thank-you toast and
                            // never open the store.
                            dialog.dismiss();
                            int duration = Toast.LENGTH_SHORT;
                            Toast toast = Toast.makeText(getApplicationContext(), "Thanks for Rating us", duration);
                            toast.show();

                        } else {
                            // Ratings of 4 or more open the store page for this package through
                            // the market scheme. If no app handles that scheme,
                            // ActivityNotFoundException sends the user to the web store page
                            // instead.
                            dialog.dismiss();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException exception) {
                                startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                    }
                });
            }
        });

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-policy.example/2022/11/privacy-policy.html"));
                startActivity(browserIntent);

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Plain-text share with the app name as subject; a chooser is shown so the
                    // user picks the target app.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String shareMessage = "Screen Mirroring Android app:\n"+
                            "https://play.google.com/store/apps/details?id=com.milenor.castingplayer.randomcall.gallery";

                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception ignored) {
                    ignored.toString();
                }
            }
        });

        // Posting to adContainer runs this after layout, so getAdSize reads the container's real
        // width rather than falling back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                AdProvider bannerMode = MainApplication.remoteConfig.getBannerAdType();
                // Banner types without a case here load no banner at all.
                switch (bannerMode) {

                    case FAN_WATERFALL:


                        // The placement id is read from shared preferences under "WFAud_BANNER",
                        // with R.string.f_banner as the default when the key is absent.
                        facebookBanner = new com.facebook.ads.AdView(StartActivity.this, StartActivity.this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                // A Facebook failure falls back to a fixed-size AdMob banner,
                                // since adaptiveSize is false.
                                loadAdMobBanner(StartActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                                // The container is filled only after a successful load, and
                                // anything it held is replaced.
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


                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = facebookBanner.buildLoadAdConfig().withAdListener(adListener).build();
                        facebookBanner.loadAd(loadAdConfig);
                        break;

                    case ADX_WATERFALL:
                        // Reserves the adaptive banner's height before loading, so the layout does
                        // not jump when the ad arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(StartActivity.this));
                        loadAdMobBanner(StartActivity.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;


                    case MEDIATION_AT:
                        final ATBannerView bannerView = new ATBannerView(StartActivity.this);
                        bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // Uses the full screen width in pixels; unlike the ADX path, the container
                        // width is not used.
                        int width = getResources().getDisplayMetrics().widthPixels;
                        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Added before loading. If loading fails, loadAdMobBanner clears the
                        // container, so this view is removed.
                        adContainer.addView(bannerView);
                        bannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                loadAdMobBanner(StartActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo entity) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo entity) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo entity) {
                                // Closing removes the banner from its parent and leaves the
                                // container empty; no replacement is loaded.
                                if (bannerView != null) {
                                    if (bannerView.getParent() != null) {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
                                }
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo entity) {

                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {

                            }


                        });
                        bannerView.loadAd();
                        break;


                    case MEDIATION_IRONSORCE:
                        // Initialises the BANNER ad unit before the banner is created and loaded
                        // below.
                        IronSource.init(StartActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(StartActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 with full width.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);

                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // Called after a banner ad has been successfully loaded
                            }

                            @Override
                            public void onBannerAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error) {
                                // Called after a banner has attempted to load an ad but failed.
                                StartActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdMobBanner(StartActivity.this, MainApplication.remoteConfig.getBannerId(), false);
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


                        IronSource.loadBanner(ironSourceBanner);

                        break;

                }
            }
        });
    }

    /**
     * Static and given the activity explicitly, so the ad listeners can call it. Each call builds
     * a fresh AdView, overwrites the field and clears the container first, which drops any failed
     * mediated banner view. Passing true uses getAdSize; false uses the fixed BANNER size. The
     * unit id and size are both set before loadAd.
     */
    public static void loadAdMobBanner(StartActivity instance, String adMobBannerId, boolean adaptiveSize) {
        instance.adMobBanner = new AdView(instance);
        instance.adMobBanner.setAdUnitId(adMobBannerId);
        instance.adContainer.removeAllViews();
        instance.adContainer.addView(instance.adMobBanner);
        // The adaptive size is computed even when adaptiveSize is false and the value goes unused.
        AdSize adSize = instance.getAdSize();
        if (adaptiveSize) instance.adMobBanner.setAdSize(adSize);
        else instance.adMobBanner.setAdSize(AdSize.BANNER);
        AdRequest request = new AdRequest.Builder().build();
        instance.adMobBanner.loadAd(request);

    }

    /**
     * Returns an anchored adaptive banner size matching the container width in the current
     * orientation.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // getWidth is 0 before the container is laid out; in that case the screen width is used
        // instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, because the adaptive size API expects a width in dp. For example,
        // 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches the request code supplied from permissionCount (2). Both permissions are
        // re-checked through checkSelfPermission rather than read from grantResults, so the check
        // reflects the current grant state.
        if (requestCode == 2) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            } else {
                // Reached only if either permission is still missing. Grant is handled by
                // PermissionSettingsListener and Cancel by CancelDialogListener. When both are
                // granted nothing happens, and the user taps start again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permissions Needed");
                builder.setMessage("Please allow these permissions for working this app");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new PermissionSettingsListener(StartActivity.this).onClick(dialog, which);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CancelDialogListener(StartActivity.this).onClick(dialog, which);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        try {
            // Wrapped so an exception while finishing the splash does not stop the ad cleanup
            // below; it is only logged.
            SplashScreen.finishSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Releases each banner that was created. Only one banner path runs, but a fallback can
        // also have created adMobBanner, so every field is checked.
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

        // The native ad is destroyed after super.onDestroy, using the same null check as the
        // banners.
        if (topOnNativeAd != null) {
            topOnNativeAd.destory();
        }
        // Cancels MainApplication's pending runnable on delayHandler and dismisses its loading
        // dialog. Both are static state that outlives this activity.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);

        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        // Pauses the AdMob banner and the native ad before super.onPause; IronSource is paused
        // after it.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        if (topOnNativeAd != null) {
            topOnNativeAd.onPause();
        }
        super.onPause();
        IronSource.onPause(this);

        // Repeats the cancellation done in onDestroy, so leaving the screen also drops the pending
        // runnable and the loading dialog.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);

        if (MainApplication.loadingDialog != null) MainApplication.loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        // Mirrors onPause: the native ad and IronSource resume around super.onResume, and the
        // AdMob banner resumes last.
        if (topOnNativeAd != null) {
            topOnNativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);

        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

}
