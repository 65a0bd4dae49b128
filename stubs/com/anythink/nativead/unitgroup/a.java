// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.nativead.unitgroup;

/** Base type of the ad passed to ATNativeAdRenderer.renderAdView (the SDK's own name). */
public abstract class a {
}
