// Stand-in for the Facebook Audience Network SDK, which no package registry serves: loads answer "no fill".
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view in place of the ad choices icon. */
public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
