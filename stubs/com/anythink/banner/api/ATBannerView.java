// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;

/** An empty banner view; loadAd answers "no fill" to the banner listener. */
public class ATBannerView extends FrameLayout {

    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public ATBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerFailed(new AdError("4001", "no fill"));
                }
            }
        });
    }
}
