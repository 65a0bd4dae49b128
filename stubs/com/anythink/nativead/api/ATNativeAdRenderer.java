// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.a;

/** Implemented by the app to build and fill the view of a native ad. */
public interface ATNativeAdRenderer {

    View createView(Context context, int networkType);

    void renderAdView(View view, a ad);
}
