/*
 * Renders an Audience Network native ad into a NativeAdLayout once it loads. On a load error, it
 * asks NativeAdLoader to load again with the native id from MainApplication.remoteConfig.
 * onAdLoaded acts only on the ad held in the static NativeAdLoader.nativeAd, so that field must
 * refer to the loading ad by the time the load completes. When it renders, it hides the container,
 * shows adLayout, inflates fan_ad_native into it and registers the title and call-to-action button
 * as click targets.
 */
package app.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.milenor.castingplayer.randomcall.gallery.R;

import java.util.ArrayList;
import java.util.List;

import app.loader.NativeAdLoader;

public class FanNativeAdListener implements NativeAdListener {

    public final LinearLayout container;
    public final Activity activity;
    public final NativeAdLayout adLayout;
    public FanNativeAdListener(Activity activity, LinearLayout container,  NativeAdLayout adLayout) {
        this.activity = activity;
        this.container = container;
        this.adLayout = adLayout;
    }
    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Retries through NativeAdLoader.loadNative with the same views and the remote config
        // native id. Nothing here limits how many times an error triggers another load.
        NativeAdLoader.loadNative(activity,  container, adLayout, MainApplication.remoteConfig.getNativeId());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeAd nativeAd = NativeAdLoader.nativeAd;
        // Ignores callbacks for any ad other than the one NativeAdLoader currently holds, for
        // example a late load of an ad that has since been replaced.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Inflate Native Ad into Container

        // Unregister last ad
        nativeAd.unregisterView();
        // Hide the container and show the ad layout.
        container.setVisibility(View.GONE);
        adLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fan_ad_native, adLayout, false);
        // Each successful load adds another child to adLayout; existing children are not removed
        // here.
        adLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // AdOptionsView needs the ad and the NativeAdLayout. It goes in at index 0 after the
        // container is cleared, so only one options view remains.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button becomes INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and button are click targets; registerViewForInteraction also receives
        // the media and icon views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
