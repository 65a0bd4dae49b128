// Stand-in for the Facebook Audience Network SDK, which no package registry serves: loads answer "no fill".
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
