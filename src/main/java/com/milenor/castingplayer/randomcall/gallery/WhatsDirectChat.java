package com.milenor.castingplayer.randomcall.gallery;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hbb20.CountryCodePicker;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import app.loader.NativeAdLoader;
import app.ads.AdPrefs;
import app.ads.Callback;
import app.ads.AnythinkNativeRenderer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WhatsDirectChat extends AppCompatActivity {
    public String phoneNumber, message;
    public EditText phoneInput, messageInput;
    public Button sendButton;
    /**
     * Built on each valid send click and read later inside the interstitial callback, so it must
     * be a field rather than a local.
     */
    public Intent whatsAppIntent = null;
    public CountryCodePicker countryCodePicker;
    public ImageView clearButton;
    public LinearLayout adContainer, admobNativeContainer;
    public AdView adMobBannerView;
    /**
     * TopOn loader, created only when remote config selects MEDIATION_AT for native ads; its load
     * callback fills toponNativeAdView.
     */
    public ATNative toponNative;
    public ATNativeAdView toponNativeAdView;
    public com.facebook.ads.AdView facebookBannerView;
    public NativeAdLayout facebookNativeContainer;
    /**
     * Holds the currently shown TopOn native ad; each new load destroys the previous one before
     * replacing it, and onPause, onResume and onDestroy forward to it.
     */
    public NativeAd nativeAd;
    /**
     * Kept so onDestroy can pass it to IronSource.destroyBanner; it stays null unless the
     * ironSource banner branch ran.
     */
    public IronSourceBannerLayout ironSourceBannerView;


    @Override
    public void onBackPressed() {

        // When remote config enables back-press ads, finish is deferred until the interstitial
        // callback reports completion; otherwise the activity closes at once.
        if (MainApplication.remoteConfig.isBackPressed())
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, this);
        else
            finish();

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsdirectchat_activity);

        sendButton = findViewById(R.id.send_chat);
        phoneInput = findViewById(R.id.caller_number);
        messageInput = findViewById(R.id.caller_message);
        countryCodePicker = findViewById(R.id.ccp);
        clearButton = findViewById(R.id.clearmessage);
        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        facebookNativeContainer = findViewById(R.id.native_ad_container);

        // Links the phone field to the picker, so getFullNumber later joins the selected country
        // code with the digits typed here.
        countryCodePicker.registerCarrierNumberEditText(phoneInput);
        countryCodePicker.showArrow(true);

        // Preloads the interstitial so one can be ready for both the back press and the send
        // button.
        MainApplication.loadInterstitial(this);
        // TopOn native runs only for the MEDIATION_AT setting; any other value hands both native
        // containers straight to NativeAdLoader.
        if (MainApplication.remoteConfig.getNativeAdType() == AdPrefs.AdProvider.MEDIATION_AT) {
            AnythinkNativeRenderer nativeAdHelper = new AnythinkNativeRenderer(this);
            toponNative = new ATNative(this, getResources().getString(R.string.topon_nat_key), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    NativeAd nativeAd = toponNative.getNativeAd();
                    if (nativeAd != null) {
                        // The view is created before makeAdRequest, so it is normally non-null
                        // here. It is emptied for the new ad and attached only when it has no
                        // parent, because adding a view that already has a parent throws, which
                        // would happen on a second load.
                        if (toponNativeAdView != null) {
                            toponNativeAdView.removeAllViews();
                            if (toponNativeAdView.getParent() == null) {
                                // The TopOn view shares the AdMob native container, and the
                                // Audience Network container is hidden so only one native slot
                                // shows.
                                admobNativeContainer.setVisibility(View.VISIBLE);
                                facebookNativeContainer.setVisibility(View.GONE);
                                admobNativeContainer.addView(toponNativeAdView);
                            }
                        }
                        // Releases the previous ad before the field is overwritten, so a repeat
                        // load does not leave it undestroyed.
                        if (WhatsDirectChat.this.nativeAd != null)
                            WhatsDirectChat.this.nativeAd.destory();
                        WhatsDirectChat.this.nativeAd = nativeAd;
                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            @Override
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isDeeplink) {

                            }

                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                            }
                        });

                        // Closing the ad detaches its view and empties it; the ad object stays in
                        // the field and is still destroyed in onDestroy.
                        WhatsDirectChat.this.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                    view.removeAllViews();
                                }
                            }
                        });


                        // A render failure falls back as a failed load does.
                        try {
                            WhatsDirectChat.this.nativeAd.renderAdView(toponNativeAdView, nativeAdHelper);
                        } catch (Exception ignored) {
                            onNativeAdLoadFail(null);
                            return;
                        }
                        toponNativeAdView.setVisibility(View.VISIBLE);
                        // prepare registers the click views that the renderer collected during
                        // renderAdView, so it has to follow a successful render.
                        nativeAd.prepare(toponNativeAdView, nativeAdHelper.clickViews, null);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Fallback for both a load failure and a render failure; unlike the non-TopOn
                    // branch, it passes the native id from remote config.
                    NativeAdLoader.loadNative(WhatsDirectChat.this, admobNativeContainer, facebookNativeContainer, MainApplication.remoteConfig.getNativeId());
                }
            });

            // Keeps an existing view, so a recreated loader reuses the one already attached.
            if (toponNativeAdView == null) toponNativeAdView = new ATNativeAdView(this);
            toponNative.makeAdRequest();
        } else
            NativeAdLoader.loadNative(this, admobNativeContainer, facebookNativeContainer);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both fields are read at click time, so edits made after an earlier send are
                // picked up.
                phoneNumber = phoneInput.getText().toString();
                message = messageInput.getText().toString();

                // An empty number shows an inline error and focuses the field; no intent is built
                // and no interstitial is shown.
                if (phoneNumber.equals("") && phoneNumber.length() < 1) {
                    phoneInput.setError("Please Enter Phone Number");
                    phoneInput.requestFocus();
                } else {
                    // For example, "5551234" becomes "+5551234".
                    if (!phoneNumber.startsWith("+")) {
                        phoneNumber = "+" + phoneNumber;
                    }

                    try {
                        URLEncoder.encode(messageInput.getText().toString(), "UTF-8");

                        countryCodePicker.getFullNumber();
                        // The message is URL-encoded as UTF-8 so spaces and symbols survive in the
                        // query; for example "hi there & bye" becomes "hi+there+%26+bye". The
                        // phone parameter comes from the picker's full number, which joins the
                        // country code and the digits typed.
                        whatsAppIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("whatsapp://send/?text=" + URLEncoder.encode(messageInput.getText().toString(), "UTF-8") + "&phone=" + countryCodePicker.getFullNumber()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // NEW_TASK starts WhatsApp in its own task rather than stacking it on this
                    // activity's task.
                    whatsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // WhatsApp is opened only after the interstitial flow completes; if no app
                    // handles the URI, the ActivityNotFoundException becomes a toast instead of a
                    // crash.
                    MainApplication.showInterstitial(new Callback() {
                        @Override
                        public void onComplete() {
                            try {
                                startActivity(whatsAppIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(WhatsDirectChat.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, WhatsDirectChat.this);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the message; the phone number and country stay as they are.
                messageInput.setText("");

            }

        });
        // Posting defers the banner choice until after layout, so getAdSize can read the real
        // adContainer width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (MainApplication.remoteConfig.getBannerAdType()) {
                    case ADX_WATERFALL: // AdMob adaptive banner
                        // Reserves the adaptive banner's height before loading, so the layout does
                        // not jump when the ad arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(WhatsDirectChat.this));
                        loadAdmobBanner(WhatsDirectChat.this, MainApplication.remoteConfig.getBannerId(), true);
                        break;
                    case MEDIATION_AT: // TopOn banner
                        ATBannerView atBannerView = new ATBannerView(WhatsDirectChat.this);
                        atBannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
                        // The banner is given the full screen width in pixels and wraps its
                        // height.
                        atBannerView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainer.addView(atBannerView);
                        atBannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {

                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // The fallback passes false, so it uses the fixed AdSize.BANNER
                                // (320x50 dp) instead of an adaptive size.
                                loadAdmobBanner(WhatsDirectChat.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                // Removes the banner view from its parent when the user closes it,
                                // which frees the slot.
                                if (atBannerView != null && atBannerView.getParent() != null) {
                                    ((ViewGroup) atBannerView.getParent()).removeView(atBannerView);
                                }
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {

                            }
                        });
                        atBannerView.loadAd();
                        break;
                    case MEDIATION_IRONSORCE: // ironSource banner
                        // The SDK is initialised for the banner unit before createBanner and
                        // loadBanner are called.
                        IronSource.init(WhatsDirectChat.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBannerView = IronSource.createBanner(WhatsDirectChat.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Index 0 puts the banner first in adContainer, ahead of any existing
                        // children.
                        adContainer.addView(ironSourceBannerView, 0, layoutParams);

                        ironSourceBannerView.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // The fallback changes views, so it is posted to the UI thread
                                // whatever thread delivers this callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobBanner(WhatsDirectChat.this, MainApplication.remoteConfig.getBannerId(), false);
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
                        IronSource.loadBanner(ironSourceBannerView);

                        break;
                    case FAN_WATERFALL: // Audience Network banner
                        Context context = WhatsDirectChat.this;
                        // The placement id is read from the package-named shared preferences under
                        // "WFAud_BANNER" and defaults to the f_banner string resource.
                        facebookBannerView = new com.facebook.ads.AdView(context, context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", context.getResources().getString(R.string.f_banner)), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                loadAdmobBanner(WhatsDirectChat.this, MainApplication.remoteConfig.getBannerId(), false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The view is attached only after a successful load, after
                                // clearing whatever the container held, so a failed load never
                                // leaves an empty banner in place.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookBannerView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };

                        facebookBannerView.loadAd(facebookBannerView.buildLoadAdConfig().withAdListener(adListener).build());

                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Replaces everything in adContainer with a new AdMob banner and stores it in the activity's
     * field, so onPause, onResume and onDestroy can reach it. Passing adaptable true uses the
     * anchored adaptive size from getAdSize, and false uses the fixed BANNER size; both the
     * adaptive path and the failure fallbacks call it.
     */
    public static void loadAdmobBanner(WhatsDirectChat whatsDirectChat, String key, boolean adaptable) {
        whatsDirectChat.adMobBannerView = new AdView(whatsDirectChat);
        whatsDirectChat.adMobBannerView.setAdUnitId(key);
        whatsDirectChat.adContainer.removeAllViews();
        whatsDirectChat.adContainer.addView(whatsDirectChat.adMobBannerView);

        AdSize adSize = whatsDirectChat.getAdSize();

        if (adaptable)
            whatsDirectChat.adMobBannerView.setAdSize(adSize);
        else
            whatsDirectChat.adMobBannerView.setAdSize(AdSize.BANNER);

        final AdRequest adRequest = new AdRequest.Builder().build();
        whatsDirectChat.adMobBannerView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for the anchored adaptive size. For example,
     * a 1080px container at density 2.75 gives 392 dp. Before layout the width is 0, so the screen
     * width is used instead.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so 392.7 dp becomes 392, which keeps the ad from being wider than
        // the space.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Releases only the banner objects that were created, since each field is null unless its
     * branch ran.
     */
    @Override
    public void onDestroy() {

        if (adMobBannerView != null)
            adMobBannerView.destroy();
        if (facebookBannerView != null)
            facebookBannerView.destroy();
        if (ironSourceBannerView != null)
            IronSource.destroyBanner(ironSourceBannerView);

        super.onDestroy();

        // Destroys the TopOn native ad still held, even if the user closed its view.
        if (nativeAd != null) { nativeAd.destory();}
        // Cancels a queued interstitial show and dismisses its loading dialog, so neither acts on
        // a finished activity.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);

        if (MainApplication.loadingDialog != null)
            MainApplication.loadingDialog.dismiss();
    }

    /**
     * Pauses the AdMob banner and native ad and forwards the pause to ironSource.
     */
    @Override
    public void onPause() {
        if (adMobBannerView != null) adMobBannerView.pause();
        if (nativeAd != null) {
            nativeAd.onPause();
        }
        super.onPause();
        IronSource.onPause(this);

        // The same cleanup as onDestroy, so a delayed interstitial is not shown after the user has
        // left the screen.
        if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);

        if (MainApplication.loadingDialog != null)
            MainApplication.loadingDialog.dismiss();

    }


    /**
     * Resumes the native ad and the AdMob banner and forwards the resume to ironSource, mirroring
     * onPause.
     */
    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
        super.onResume();
        IronSource.onResume(this);
        if (adMobBannerView != null) adMobBannerView.resume();
    }


}
