/*
 * Robolectric tests that check each ad-bearing screen puts one AdView into its banner container
 * and logs one native ad request under the tag "Native_Ad", whichever network number is stored.
 * Before each screen starts, configure writes that number for both the banner and the native slot.
 * The main looper is idled before asserting, so posted ad callbacks have run.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    @Test
    public void whenFacebookFailsTheStartScreenGetsAnAdMobBannerAndAnAdMobNative() {
        // Network 0 is stored for both slots, so the banner can only be an AdView after the first
        // network's failure has been handled.
        configure(0);
        Activity start = AppRunner.start(StartActivity.class.getName(), new Intent());
        // Runs the posted load and failure callbacks; before this the banner container may still
        // be empty.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup banner = start.findViewById(R.id.adap_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The AdMob native was asked for after Facebook's failed (the stand-in answers no fill).
        assertEquals(1, ShadowLog.getLogsForTag("Native_Ad").size());
    }

    @Test
    public void startHomeAndExitScreensFallBackToAdMobWithEachNetwork() {
        Class<?>[] screens = {StartActivity.class, MainActivity.class, ExitActivity.class};
        int natives = 0;
        // Values 0 to 3 cover every network number listed on configure.
        for (int stored = 0; stored < 4; stored++) {
            configure(stored);
            for (Class<?> screen : screens) {
                Activity activity = AppRunner.start(screen.getName(), new Intent());
                shadowOf(Looper.getMainLooper()).idle();
                String which = screen.getSimpleName() + " network " + stored;

                ViewGroup banner = activity.findViewById(R.id.adap_container);
                assertEquals(which, 1, banner.getChildCount());
                assertTrue(which, banner.getChildAt(0) instanceof AdView);
                // The "Native_Ad" log is not cleared inside this test, so the count grows by one
                // per screen: the second screen under network 0 expects 2, and the last of the 12
                // runs expects 12.
                assertEquals(which, ++natives, ShadowLog.getLogsForTag("Native_Ad").size());
            }
        }
    }

    /** Stored network numbers, as AdPrefs reads them: 0 Facebook, 1 AdMob, 2 TopOn, 3 IronSource. */
    private static void configure(int stored) {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the value is stored before the
        // activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).edit()
                .putInt("ad_type_banner", stored).putInt("ad_type_native", stored).commit();
    }
}
