package shared.ads.util.helper;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;

import java.util.Date;

/**
 * Small helpers the ad code shares: a plain AdMob request, the current time in milliseconds, a
 * display's metrics and a banner's size.
 */
public class AdHelper {

    public static AdRequest newAdRequest() {
        // A new request on every call, with no extras set.
        return new AdRequest.Builder().build();
    }

    public static long now() {
        // Wall-clock time, which jumps when the device clock is changed.
        return new Date().getTime();
    }

    public static DisplayMetrics getMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    public static void applyLayoutParams(int width, int height, View view) {
        // Replaces any earlier layout params of the view.
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }
}
