/*
 * Checks what back does on the start screen. It opens the exit screen, where "no" closes only that
 * screen and "yes" finishes the exit screen, the start screen and the splash screen. With a loaded
 * interstitial, the remote-config back-pressed flag decides whether back starts the exit screen at
 * once or only after a posted step. The tests set static state on MainApplication and MobileAds
 * directly.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @After
    public void noMoreFill() {
        // testFill is static, so it is reset after each test and a later test does not inherit ad
        // fill.
        MobileAds.testFill = false;
    }

    @Test
    public void backOnTheStartScreenAsksToExitWhereNoStaysAndYesClosesTheApp() {
        MainApplication.remoteConfig.setBackPressed(true);
        // The splash is started separately so the test can check that "yes" also finishes an
        // activity the start screen did not open.
        Activity splash = AppRunner.start(SplashScreen.class.getName(), new Intent());
        StartActivity start = (StartActivity) AppRunner.start(StartActivity.class.getName(), new Intent());

        start.onBackPressed();
        Activity exit = AppRunner.next(start);
        assertEquals(ExitActivity.class, exit.getClass());
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        // "no" must leave the start screen running underneath.
        assertFalse(start.isFinishing());

        start.onBackPressed();
        exit = AppRunner.next(start);
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backShowsAReadyInterstitialBeforeTheExitScreenOnlyWhenTheFlagIsOn() {
        MobileAds.testFill = true;
        // The counter starts from zero, so the outcome does not depend on earlier tests.
        MainApplication.interstitialCount = 0;
        StartActivity start = (StartActivity) AppRunner.start(StartActivity.class.getName(), new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling with fill on has to leave a loaded interstitial before back is pressed.
        assertNotNull(MainApplication.adMobInterstitial);

        start.onBackPressed();
        // The flag has not been set yet in this test: back starts the exit screen immediately and
        // the interstitial remains loaded.
        assertEquals(ExitActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(MainApplication.adMobInterstitial);

        MainApplication.remoteConfig.setBackPressed(true);
        start.onBackPressed();
        // With the flag on, back starts nothing synchronously. The exit screen is started only
        // once the looper runs the posted step.
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExitActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
