// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** A loaded native ad. None is ever handed out (ATNative.getNativeAd returns null). */
public class NativeAd {

    private NativeAd() {
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Spelled as the callers spell it. */
    public void destory() {
    }
}
