// Stand-in for the Facebook Audience Network SDK, which no package registry serves: loads answer "no fill".
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /** Does nothing. */
    public static void initialize(Context context) {
    }
}
