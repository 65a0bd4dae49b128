// Stand-in for the IronSource mediation SDK, which no package registry serves: loads answer "no fill".
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/** An empty banner view, made by IronSource.createBanner. */
public class IronSourceBannerLayout extends FrameLayout {

    private BannerListener bannerListener;
    boolean destroyed;

    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }

    BannerListener getBannerListener() {
        return bannerListener;
    }

    /** True once IronSource.destroyBanner has run on this banner. */
    public boolean isDestroyed() {
        return destroyed;
    }
}
