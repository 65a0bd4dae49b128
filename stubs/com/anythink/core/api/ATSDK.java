// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {

    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    /** Does nothing; the callback is not called. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
    }

    /** Does nothing. */
    public static void init(Context context, String appId, String appKey) {
    }
}
