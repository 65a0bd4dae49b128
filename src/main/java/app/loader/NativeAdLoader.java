/*
 * Loads one native ad into a screen. The three-argument loadNative reads the remote config: unless
 * the native type is the Facebook waterfall, it goes straight to the AdMob path with the
 * configured id. Otherwise it loads a Facebook NativeAd whose listener gets both views. The AdMob
 * path builds a minimal ad view that holds only the headline, hides the Facebook layout and puts
 * that view in the container in place of its content.
 */
package app.loader;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.milenor.castingplayer.randomcall.gallery.R;

import app.ads.AdPrefs;
import app.ads.AdmobAdListener;
import app.ads.FanNativeAdListener;

/**
 * Loads the native ad of a screen: Facebook's into the NativeAdLayout when the config says so
 * (FanNativeAdListener falls back to AdMob on error), else AdMob's into the LinearLayout.
 */
public class NativeAdLoader {

    /**
     * Set by each call that takes the waterfall path, each time to a new ad that replaces the
     * previous one.
     */
    public static NativeAd nativeAd;

    public static void loadNative(Activity activity, LinearLayout container, NativeAdLayout adLayout) {
        AdPrefs config = MainApplication.remoteConfig;
        if (config.getNativeAdType() != AdPrefs.AdProvider.FAN_WATERFALL) {
            loadNative(activity, container, adLayout, config.getNativeId());
            return;
        }
        // The placement id comes from the stored preference WFAud_NATIVE, or the f_native string
        // resource when it is not set.
        nativeAd = new NativeAd(activity, config.prefs.getString("WFAud_NATIVE", activity.getString(R.string.f_native)));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(new FanNativeAdListener(activity, container, adLayout)).build());
    }

    public static void loadNative(Activity activity, LinearLayout container, NativeAdLayout adLayout, String adUnitId) {
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(ad -> {
                    NativeAdView adView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(ad.getHeadline());
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(ad);
                    // Hides the Facebook layout so only this ad shows; removeAllViews drops any
                    // earlier ad from the container.
                    adLayout.setVisibility(View.GONE);
                    container.removeAllViews();
                    container.addView(adView);
                    container.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdmobAdListener())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
