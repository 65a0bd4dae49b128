// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {

    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
