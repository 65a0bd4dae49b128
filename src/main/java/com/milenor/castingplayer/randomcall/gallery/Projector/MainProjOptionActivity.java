/*
 * Hosts three navigation buttons, a native ad slot and a banner slot, and chooses at runtime which
 * ad networks fill the two slots. onCreate reads MainApplication.remoteConfig for both choices.
 * The native type selects either a TopOn ATNative request, whose load or render failure drops to
 * NativeAdLoader.loadNative, or NativeAdLoader directly. The banner type's ordinal selects TopOn,
 * adaptive AdMob, Facebook or IronSource, and the three non-AdMob branches fall back to a
 * fixed-size AdMob banner through loadAdmobBanner. Live ad objects are kept in fields so the
 * lifecycle methods can pause, resume and destroy them, and those methods also clear the static
 * delayHandler, pendingShowRunnable and loadingDialog state in MainApplication.
 */
package com.milenor.castingplayer.randomcall.gallery.Projector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

import androidx.appcompat.app.AppCompatActivity;

import app.loader.NativeAdLoader;
import app.ads.AdPrefs;
import app.ads.AnythinkNativeRenderer;
import app.ads.Callback;

/**
 * Ad-hosting screen with three navigation buttons. The banner is picked at runtime by the
 * remote-config provider, and the native ad comes from TopOn or from NativeAdLoader.loadNative.
 */
public class MainProjOptionActivity extends AppCompatActivity {
   /**
    * Set by loadAdmobBanner, which can run from the AdMob branch or from any banner fallback; the
    * lifecycle methods act on whichever instance was set last.
    */
   public AdView admobBanner;
   public LinearLayout bannerContainer;
   /**
    * Holds the TopOn native ad on screen; each successful load replaces it after destroying the
    * previous one, and it is paused, resumed and destroyed with the activity.
    */
   public NativeAd nativeAd;
   /**
    * The TopOn path makes nativeContainer visible and hides nativeAdLayout; both views are also
    * handed to NativeAdLoader.loadNative on the other paths.
    */
   public LinearLayout nativeContainer;
   public NativeAdLayout nativeAdLayout;
   public Button selectThemeButton;
   public Button galleryButton;
   public Button howToButton;
   /**
    * Non-null only when the native provider is MEDIATION_AT; its listener reads the loaded ad back
    * through getNativeAd.
    */
   public ATNative topOnNative;
   /**
    * Created in onCreate before the TopOn request and reused across loads; the load callback
    * attaches it to nativeContainer at most once.
    */
   public ATNativeAdView topOnNativeAdView;
   /**
    * Kept so onDestroy can release the IronSource and Facebook banners; each stays null unless its
    * banner branch ran.
    */
   public IronSourceBannerLayout ironSourceBanner;
   public com.facebook.ads.AdView facebookBanner;

   /**
    * Shared fallback for every banner network. Clears the container first, so a failed TopOn,
    * Facebook or IronSource view does not stay beside the AdMob one. isAdaptive=true asks for the adaptive
    * size; the fallbacks pass false and get the fixed AdSize.BANNER.
    */
   public static void loadAdmobBanner(MainProjOptionActivity mainProjOptionActivity, String adUnitId, boolean isAdaptive) {
      // A new AdView is built on every call, so each fallback replaces the field instead of
      // reusing an earlier view.
      mainProjOptionActivity.admobBanner = new AdView(mainProjOptionActivity);
      mainProjOptionActivity.admobBanner.setAdUnitId(adUnitId);
      mainProjOptionActivity.bannerContainer.removeAllViews();
      mainProjOptionActivity.bannerContainer.addView(mainProjOptionActivity.admobBanner);
      AdSize adSize = mainProjOptionActivity.getAdSize();
      if (isAdaptive) {
         mainProjOptionActivity.admobBanner.setAdSize(adSize);
      } else {
         mainProjOptionActivity.admobBanner.setAdSize(AdSize.BANNER);
      }
      mainProjOptionActivity.admobBanner.loadAd(new AdRequest.Builder().build());
   }

   /**
    * Converts the container width from pixels to dp and asks AdMob for an anchored adaptive banner
    * of that width in the current orientation; e.g. a 1080 px width at density 2.75 gives 392.7,
    * truncated by the int cast to 392 dp.
    */
   public final AdSize getAdSize() {
      Display defaultDisplay = getWindowManager().getDefaultDisplay();
      DisplayMetrics displayMetrics = new DisplayMetrics();
      defaultDisplay.getMetrics(displayMetrics);
      float density = displayMetrics.density;
      float width = this.bannerContainer.getWidth();
      // Container not laid out yet: fall back to the screen width
      if (width == 0.0F) {
         width = displayMetrics.widthPixels;
      }
      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density));
   }

   /**
    * When remote config enables back-press ads, finishing waits for the interstitial's onComplete
    * callback; otherwise the screen closes at once.
    */
   @Override
   public void onBackPressed() {
      if (MainApplication.remoteConfig.isBackPressed()) {
         MainApplication.showInterstitial(new Callback() {
            @Override
            public void onComplete() {
               MainProjOptionActivity.this.finish();
            }
         }, this);
      } else {
         this.finish();
      }
   }

   /**
    * Views are bound before any ad work starts, because the native callbacks and the posted banner
    * task read bannerContainer, nativeContainer and nativeAdLayout.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      super.setContentView(R.layout.mainprojoption_activity);
      this.selectThemeButton = this.findViewById(R.id.selecttheme);
      this.galleryButton = this.findViewById(R.id.video_gallery);
      this.howToButton = this.findViewById(R.id.howtouse);
      this.bannerContainer= this.findViewById(R.id.adap_container);
      this.nativeContainer = this.findViewById(R.id.admobNative);
      this.nativeAdLayout = this.findViewById(R.id.native_ad_container);
      MainApplication.loadInterstitial(this);
      AdPrefs.AdProvider nativeProvider = MainApplication.remoteConfig.getNativeAdType();
      // Only MEDIATION_AT uses TopOn; any other provider value goes straight to the NativeAdLoader
      // overload that takes no ad unit id.
      if (nativeProvider == AdPrefs.AdProvider.MEDIATION_AT) {
         // One renderer instance serves every load in this activity, and its clickViews are read
         // after rendering.
         AnythinkNativeRenderer renderer= new AnythinkNativeRenderer(this);
         this.topOnNative = new ATNative(this, this.getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
               // If getNativeAd returns null, nothing is shown and no fallback runs.
               NativeAd ad = MainProjOptionActivity.this.topOnNative.getNativeAd();
               if (ad != null) {
                  // The view is emptied before every render, and it is attached only while it has
                  // no parent, because adding a view that already has a parent throws. Attaching
                  // it also switches the slot from nativeAdLayout to nativeContainer.
                  if (MainProjOptionActivity.this.topOnNativeAdView != null) {
                     MainProjOptionActivity.this.topOnNativeAdView.removeAllViews();

                     if (MainProjOptionActivity.this.topOnNativeAdView.getParent() == null) {
                        MainProjOptionActivity.this.nativeContainer.setVisibility(View.VISIBLE);
                        MainProjOptionActivity.this.nativeAdLayout.setVisibility(View.GONE);
                        MainProjOptionActivity.this.nativeContainer.addView(MainProjOptionActivity.this.topOnNativeAdView);
                     }
                  }
                  // The previous ad is destroyed before the field is replaced, so after a reload
                  // onDestroy only has to release the latest ad.
                  NativeAd oldAd = MainProjOptionActivity.this.nativeAd;

                  if (oldAd != null) {
                     oldAd.destory();
                  }

                  MainProjOptionActivity.this.nativeAd= ad;
                  MainProjOptionActivity.this.nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                     @Override public void onAdVideoEnd(ATNativeAdView atNativeAdView) {}

                     @Override
                     public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                     }

                     @Override
                     public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                     }

                     @Override
                     public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo aTAdInfo, boolean z) {
                     }

                     @Override public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo aTAdInfo) {}

                     @Override public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo aTAdInfo) {}
                  });

                  // Closing the ad detaches the view from its parent and empties it; a view that
                  // is already detached is left as it is.
                  MainProjOptionActivity.this.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                     @Override
                     public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo aTAdInfo) {
                        if (atNativeAdView.getParent() != null) {
                           ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                           atNativeAdView.removeAllViews();
                        }
                     }
                  });

                  // A render failure falls back as a failed load does.
                  try {
                     MainProjOptionActivity.this.nativeAd.renderAdView(MainProjOptionActivity.this.topOnNativeAdView, renderer);
                  } catch (Exception e) {
                     // Passing null is harmless here because the fallback never reads adError.
                     onNativeAdLoadFail(null);
                     return;
                  }

                  MainProjOptionActivity.this.topOnNativeAdView.setVisibility(View.VISIBLE);
                  // prepare runs only after a successful render and after the view is made
                  // visible, with the renderer's clickViews as the clickable views.
                  MainProjOptionActivity.this.nativeAd.prepare(MainProjOptionActivity.this.topOnNativeAdView, renderer.clickViews, null);
               }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
               MainProjOptionActivity activity= MainProjOptionActivity.this;
               // This fallback passes the remote-config native id, unlike the non-TopOn path in
               // onCreate, which calls the overload without an id.
               NativeAdLoader.loadNative(activity, activity.nativeContainer, activity.nativeAdLayout, MainApplication.remoteConfig.getNativeId());
            }
         });
         // The view must exist before makeAdRequest, because onNativeAdLoaded renders into it.
         if (this.topOnNativeAdView == null) {
            this.topOnNativeAdView = new ATNativeAdView(this);
         }
         this.topOnNative.makeAdRequest();
      } else {
         NativeAdLoader.loadNative(this, this.nativeContainer, this.nativeAdLayout);
      }
      // Each button shows an interstitial first and starts its target activity only from
      // onComplete, so navigation waits for the ad flow; the three listeners differ only in the
      // target class.
      this.galleryButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            MainApplication.showInterstitial(new Callback() {
               @Override
               public void onComplete() {
                  Intent intent = new Intent(MainProjOptionActivity.this, VideoListProjActivity.class);
                  MainProjOptionActivity.this.startActivity(intent);
               }
            }, MainProjOptionActivity.this);
         }
      });
      this.selectThemeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            MainApplication.showInterstitial(new Callback() {
               @Override
               public void onComplete() {
                  Intent intent = new Intent(MainProjOptionActivity.this, ListThemeActivity.class);
                  MainProjOptionActivity.this.startActivity(intent);
               }
            }, MainProjOptionActivity.this);
         }
      });
      this.howToButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            MainApplication.showInterstitial(new Callback() {
               @Override
               public void onComplete() {
                  Intent intent = new Intent(MainProjOptionActivity.this, InfoProjActivity.class);
                  MainProjOptionActivity.this.startActivity(intent);
               }
            }, MainProjOptionActivity.this);
         }
      });
      // Posted to the container so it runs after onCreate returns, when layout has normally given
      // the container a width for getAdSize. The banner type's ordinal picks the network: 0 is
      // TopOn, 1 adaptive AdMob, 2 Facebook and 3 IronSource, and any other ordinal leaves the
      // slot empty.
      this.bannerContainer.post(new Runnable() {
         @Override
         public void run() {
            int ordinal = MainApplication.remoteConfig.getBannerAdType().ordinal();
            if (ordinal == 0) {
               ATBannerView bannerView = new ATBannerView(MainProjOptionActivity.this);
               bannerView.setPlacementId(MainProjOptionActivity.this.getResources().getString(R.string.topon_ban_key));
               // The TopOn view is sized to the full screen width in pixels with content height,
               // and it is added before loading, so it sits in the container while the request
               // runs.
               bannerView.setLayoutParams(new FrameLayout.LayoutParams(MainProjOptionActivity.this.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
               MainProjOptionActivity.this.bannerContainer.addView(bannerView);
               bannerView.setBannerAdListener(new ATBannerListener() {
                  @Override
                  public void onBannerAutoRefreshFail(AdError adError) {}

                  @Override
                  public void onBannerAutoRefreshed(ATAdInfo aTAdInfo) {}

                  @Override
                  public void onBannerClicked(ATAdInfo aTAdInfo) {}

                  @Override
                  public void onBannerClose(ATAdInfo aTAdInfo) {
                     // Closing removes the banner view from its parent and loads nothing in its
                     // place.
                     if (bannerView != null && bannerView.getParent() != null) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                     }
                  }

                  @Override
                  public void onBannerFailed(AdError adError) {
                     MainProjOptionActivity.loadAdmobBanner(MainProjOptionActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                  }

                  @Override public void onBannerLoaded() {}

                  @Override public void onBannerShow(ATAdInfo aTAdInfo) {}
               });
               bannerView.loadAd();
            } else if (ordinal != 1) {
               if (ordinal == 2) {
                  Context context = MainProjOptionActivity.this;
                  // The placement id comes from the package-named shared preferences under
                  // WFAud_BANNER, with the f_banner string resource as the default; the fixed 50
                  // dp height does not depend on the container width.
                  facebookBanner = new com.facebook.ads.AdView(context, context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", context.getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                  com.facebook.ads.AdListener bannerListener = new com.facebook.ads.AdListener() {
                     @Override
                     public void onAdClicked(Ad ad) {
                     }

                     @Override
                     public void onAdLoaded(Ad ad) {
                        // Unlike the TopOn and IronSource branches, the Facebook view is added
                        // only after it loads, and it replaces whatever the container held.
                        MainProjOptionActivity.this.bannerContainer.removeAllViews();
                        MainProjOptionActivity.this.bannerContainer.setVisibility(View.VISIBLE);
                        MainProjOptionActivity.this.bannerContainer.addView(MainProjOptionActivity.this.facebookBanner);
                     }

                     @Override
                     public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        MainProjOptionActivity.loadAdmobBanner(MainProjOptionActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                     }

                     @Override
                     public void onLoggingImpression(Ad ad) {
                     }
                  };
                  facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(bannerListener).build());
               } else if (ordinal == 3) {
                  // IronSource is initialised for the banner unit each time this branch runs; the
                  // banner is then created and inserted at index 0 with full width before it
                  // loads.
                  IronSource.init(MainProjOptionActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                  ironSourceBanner = IronSource.createBanner(MainProjOptionActivity.this, ISBannerSize.BANNER);
                  bannerContainer.addView(ironSourceBanner, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                  ironSourceBanner.setBannerListener(new BannerListener() {
                     @Override
                     public void onBannerAdClicked() {
                     }

                     @Override public void onBannerAdLeftApplication() {}

                     @Override public void onBannerAdLoaded() {}

                     @Override
                     public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                        // loadAdmobBanner changes views, so it is moved onto the main thread
                        // whichever thread reports the failure.
                        MainProjOptionActivity.this.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                              MainProjOptionActivity.loadAdmobBanner(MainProjOptionActivity.this, MainApplication.remoteConfig.getBannerId(), false);
                           }
                        });
                     }

                     @Override
                     public void onBannerAdScreenDismissed() {
                     }

                     @Override
                     public void onBannerAdScreenPresented() {
                     }
                  });
                  IronSource.loadBanner(ironSourceBanner);
               }
            } else {
               // The minimum height is set to the adaptive banner height before loading, so the
               // slot already has its final height while the request is pending.
               bannerContainer.setMinimumHeight(getAdSize().getHeightInPixels(MainProjOptionActivity.this));
               loadAdmobBanner(MainProjOptionActivity.this, MainApplication.remoteConfig.getBannerId(), true);
            }
         }
      });
   }

   @Override
   public void onDestroy() {
      // Each banner field is non-null only if its network was used on this screen, so these checks
      // release just what was created.
      if (this.admobBanner != null) {
         this.admobBanner.destroy();
      }
      if (this.facebookBanner != null) {
         this.facebookBanner.destroy();
      }
      if (this.ironSourceBanner != null) {
         IronSource.destroyBanner(this.ironSourceBanner);
      }
      super.onDestroy();
      if (this.nativeAd != null) {
         this.nativeAd.destory();
      }
      // delayHandler, pendingShowRunnable and loadingDialog are static in MainApplication;
      // removing the runnable keeps a queued pendingShowRunnable from running after this activity
      // is gone, and the dialog is dismissed with it.
      if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
         MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
      }
      if (MainApplication.loadingDialog != null) {
         MainApplication.loadingDialog.dismiss();
      }
   }

   @Override
   public void onPause() {
      // Runs the same shared cleanup as onDestroy, so leaving the screen also cancels a queued
      // pendingShowRunnable; IronSource.onPause is called even when no IronSource banner exists.
      if (this.admobBanner != null) {
         this.admobBanner.pause();
      }
      if (this.nativeAd != null) {
         this.nativeAd.onPause();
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
      // Mirrors onPause: the native ad and the AdMob banner resume only if they exist, and
      // IronSource.onResume is always called.
      if (this.nativeAd != null) {
         this.nativeAd.onResume();
      }
      super.onResume();
      IronSource.onResume(this);
      if (this.admobBanner != null) {
         this.admobBanner.resume();
      }
   }
}
