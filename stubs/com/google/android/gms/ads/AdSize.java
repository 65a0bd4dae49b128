// Stand-in for the Google Mobile Ads SDK, which no package registry serves: loads answer "no fill".
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in density-independent pixels. */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Returns a size of the given width and the standard banner height of 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Unlike the SDK, height here ignores width and device.
        return new AdSize(width, 50);
    }

    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(height * density);
    }

    @Override
    public String toString() {
        return width + "x" + height + " dp";
    }
}
