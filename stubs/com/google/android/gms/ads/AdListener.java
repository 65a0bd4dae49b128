// Stand-in for the Google Mobile Ads SDK, which no package registry serves: loads answer "no fill".
package com.google.android.gms.ads;

/** Receives ad events; subclasses override what they need. */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
