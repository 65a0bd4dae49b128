/*
 * Robolectric tests for MainApplication.showInterstitial and the AdMob interstitial it holds in
 * static fields, with MobileAds.testFill deciding whether loads succeed. showInterstitial takes a
 * callback and an activity and returns whether an ad was shown. When no ad is shown the callback
 * runs at once; when one is shown, it runs only after the main looper idles. A stored counter
 * decides which call shows an ad, and the start screen's button waits for the ad before it opens
 * the home screen.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /**
     * Counts callback runs; JUnit makes a new test instance per method, so each test starts from
     * zero.
     */
    private final AtomicInteger completed = new AtomicInteger();

    /**
     * The static count and the held ad outlive a test, so both are cleared before each one.
     */
    @Before
    public void readyAds() {
        MobileAds.testFill = true;
        MainApplication.interstitialCount = 0;
        MainApplication.adMobInterstitial = null;
    }

    @After
    public void noMoreFill() {
        MobileAds.testFill = false;
    }

    @Test
    public void whenTheChosenNetworkHasNothingLetsStartShowsAnAdMobAdBeforeTheHomeScreen() {
        // Network choice 3 has nothing to show here, so what gets loaded is an AdMob ad.
        prefs().putInt("ad_type_full", 3).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, CAMERA);
        Activity start = AppRunner.start(StartActivity.class.getName(), new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd loaded = MainApplication.adMobInterstitial;
        assertNotNull(loaded);

        start.findViewById(R.id.letsstart).performClick();
        // The click shows the held ad instead of starting the next screen right away.
        assertNull(shadowOf(start).getNextStartedActivity());

        // The home screen opens once the ad closes, and the next ad is loaded.
        assertEquals(MainActivity.class, AppRunner.next(start).getClass());
        assertNotSame(loaded, MainApplication.adMobInterstitial);
    }

    @Test
    public void facebookAdMobAndTopOnEachEndWithAnAdMobAdToShow() {
        // Networks 0, 1 and 2 in turn; completed keeps growing across the loop, so after choice 2
        // it must be 3.
        for (int stored : new int[]{0, 1, 2}) {
            prefs().putInt("ad_type_full", stored).commit();
            // Cleared each round so every network choice loads its own ad.
            MainApplication.adMobInterstitial = null;
            Activity activity = AppRunner.start(MainActivity.class.getName(), new Intent());
            shadowOf(Looper.getMainLooper()).idle();

            // The callback runs only when the main looper idles and the shown ad closes, which is
            // why the count is checked after the idle.
            assertTrue("network " + stored, MainApplication.showInterstitial(completed::incrementAndGet, activity));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(stored + 1, completed.get());
        }
    }

    @Test
    public void anAdShowsOnlyOnceTheCounterIsReachedAndTheCountStartsAgainAfterIt() {
        // With the counter set to 2: the first call only counts and runs the callback at once
        // (false). The second reaches 2, shows the ad and resets the count to 0, but its callback
        // waits for the idle. The third starts the count again (false, callback at once).
        prefs().putInt(CipherClient.counternumber(), 2).commit();
        Activity activity = AppRunner.start(MainActivity.class.getName(), new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MainApplication.showInterstitial(completed::incrementAndGet, activity));
        assertEquals(1, completed.get());

        assertTrue(MainApplication.showInterstitial(completed::incrementAndGet, activity));
        assertEquals(0, MainApplication.interstitialCount);
        assertEquals(1, completed.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, completed.get());

        assertFalse(MainApplication.showInterstitial(completed::incrementAndGet, activity));
        assertEquals(3, completed.get());
    }

    @Test
    public void withNoAdReadyTheCallbackRunsAtOnceAndTheCountIsKept() {
        MobileAds.testFill = false;
        // No fill under choice 2, so even when the count reaches 2 there is nothing to show; each
        // call returns false, runs the callback at once and leaves the count at 2 without
        // resetting it.
        prefs().putInt("ad_type_full", 2).putInt(CipherClient.counternumber(), 2).commit();
        Activity activity = AppRunner.start(MainActivity.class.getName(), new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MainApplication.showInterstitial(completed::incrementAndGet, activity));
        assertFalse(MainApplication.showInterstitial(completed::incrementAndGet, activity));
        assertEquals(2, completed.get());
        assertEquals(2, MainApplication.interstitialCount);
    }

    /**
     * An editor on the package-named preferences the app reads; callers must commit for the values
     * to take effect.
     */
    private static android.content.SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).edit();
    }
}
