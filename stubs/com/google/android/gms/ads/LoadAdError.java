// Stand-in for the Google Mobile Ads SDK, which no package registry serves: loads answer "no fill".
package com.google.android.gms.ads;

/** The error a failed load answers with. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
