package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.milenor.castingplayer.randomcall.gallery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses one inflated view across ads; renderAdView resets it before filling it.
 */
public class AnythinkNativeRenderer implements ATNativeAdRenderer {

    public Context         context;

    public List<View> clickViews = new ArrayList<>();
    public View cachedView;
    public  AnythinkNativeRenderer(Context context){
        this.context=context;
    }
    /**
     * Returns a view that is used for Native Ad Rendering of Custom Native Ads.
     * You should inflate a layout resource from this function. We call this method
     * when we need to display your custom native ad and we need a view to inflate it.
     *
     * @param context The context we wish to inflate the view
     *
     * @return - The inflated layout resource view to render native ad.
     */
    @Override
    public View createView(Context context, int networkType) {
        if (cachedView == null) {
            // Inflated with a null parent, so the root layout params are dropped and the attaching
            // container supplies its own.
            cachedView = LayoutInflater.from(context).inflate(R.layout.at_ad_native, null);

        }

        // A View can have only one parent; detaching lets the cached view be attached again
        // without IllegalStateException.
        if (cachedView.getParent() != null) {
            ((ViewGroup)cachedView.getParent()).removeView(cachedView);
        }

        return cachedView;
    }

    /**
     * Call this method to render the Native Ad to the View. It can be
     * view inflated from {@see createView(Context, int)}.
     *
     *  @param view The view where we render our ad - This view will be passed from create view.
     *  @param adAdapter  This adAdapter  provides all the assets we need to render our view
     */
    @Override
    public void renderAdView(View view, com.anythink.nativead.unitgroup.a adAdapter) {
        CustomNativeAd anythinkNativeAd = (CustomNativeAd)adAdapter;
        // Cleared so views from the previous ad do not stay in the click list.
        clickViews.clear();

        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        Button    action = view.findViewById(R.id.native_ad_install_btn);
        FrameLayout mediaView = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconArea = view.findViewById(R.id.native_ad_image);
        ATNativeImageView advertiserLogo = view.findViewById(R.id.native_ad_logo);


        title.setText("");
        desc.setText("");
        action.setText("");

        title.setText("");

        mediaView.removeAllViews();
        iconArea.removeAllViews();

        advertiserLogo.setImageDrawable(null);


        // mediaView's width is 0 if it has not been laid out yet.
        View adMediaView = anythinkNativeAd.getAdMediaView(mediaView, mediaView.getWidth());
        // Express ads draw their own UI, so only the media view is shown and no click views are
        // added.
        if (anythinkNativeAd.isNativeExpress()) {
            title.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
            advertiserLogo.setVisibility(View.GONE);
            iconArea.setVisibility(View.GONE);


            // In this branch adMediaView must be non-null.
            if (adMediaView.getParent() != null) {
                ((ViewGroup)adMediaView.getParent()).removeView(adMediaView);
            }
            mediaView.addView(adMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            title.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            action.setVisibility(View.VISIBLE);
            advertiserLogo.setVisibility(View.VISIBLE);
            iconArea.setVisibility(View.VISIBLE);


            //prepare icon view
            View iconView = anythinkNativeAd.getAdIconView();
            // Created on every render but used only when the ad supplies no icon view.
            ATNativeImageView ivIcon = new ATNativeImageView(context);
            if(iconView == null){
                iconArea.addView(ivIcon);
                ivIcon.setImage((anythinkNativeAd.getIconImageUrl()));
                clickViews.add(ivIcon);
            }else{
                iconArea.addView(iconView);
            }

            // The logo is set only when a URL exists; otherwise it stays cleared from the reset
            // above.
            if(!TextUtils.isEmpty( anythinkNativeAd.getAdChoiceIconUrl())) {
                advertiserLogo.setImage(anythinkNativeAd.getAdChoiceIconUrl());
            }

            //Prepare media view

            if (adMediaView != null) {
                // Same detach rule as in createView: the media view may still hang from a previous
                // container.
                if (adMediaView.getParent() != null) {
                    ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                }
                mediaView.addView(adMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            } else {
                //Default layout if the ad does not have media view
                ATNativeImageView mainImage = new ATNativeImageView(context);
                // Fallback when no media view exists; the main image is also made clickable.
                mainImage.setImage(anythinkNativeAd.getMainImageUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mainImage.setLayoutParams(layoutParams);
                mediaView.addView(mainImage, layoutParams);
                clickViews.add(mainImage);
            }

            title.setText(anythinkNativeAd.getTitle());
            desc.setText(anythinkNativeAd.getDescriptionText());
            action.setText(anythinkNativeAd.getCallToActionText());

            // In non-express ads the text views are always clickable, added after any image views.
            clickViews.add(title);
            clickViews.add(desc);
            clickViews.add(action);

        }

    }
}
