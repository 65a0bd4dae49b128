/*
 * Logs AdMob load failures under the Native_Ad tag; the other AdListener callbacks keep their
 * default behavior.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdmobAdListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("Native_Ad","Failed to load native ad: "
                + adError.toString());
    }
}
