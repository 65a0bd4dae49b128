package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.AppOpenManager;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void noMoreFill() {
        MobileAds.testFill = false;
        // Both flags are static, so they are reset for the tests that follow.
        MobileAds.testShowFails = false;
    }

    @Test
    public void launchingTheAppReachesStartActivity() {
        // With no fill the splash must still reach the start screen.
        assertEquals(StartActivity.class, AppRunner.launch().getClass());
    }

    @Test
    public void splashShowsAnAppOpenAdThatArrivesThenMovesOnWithoutWaiting() {
        MobileAds.testFill = true;
        Activity splash = AppRunner.start(SplashScreen.class.getName(), new Intent());

        // No time passes: the ad loads, shows and closes, and the splash moves on at once.
        assertEquals(StartActivity.class, AppRunner.next(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashMovesOnWhenTheAppOpenAdFailsToShow() {
        MobileAds.testFill = true;
        MobileAds.testShowFails = true;
        // The awaited ad arrives and fails to show.
        Activity splash = AppRunner.start(SplashScreen.class.getName(), new Intent());
        assertEquals(StartActivity.class, AppRunner.next(splash).getClass());

        // Launched again while a fresh ad is held, which fails to show too.
        assertNotNull(MainApplication.appOpenManager.appOpenAd);
        // This launch uses the held ad instead of waiting for a load.
        splash = AppRunner.start(SplashScreen.class.getName(), new Intent());
        assertEquals(StartActivity.class, AppRunner.next(splash).getClass());
    }

    @Test
    public void comingBackToTheForegroundOnTheStartScreenShowsTheAppOpenAd() {
        MobileAds.testFill = true;
        // Without the process lifecycle there is no foreground event to show the ad on.
        startProcessLifecycle();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenManager manager = MainApplication.appOpenManager;
        // The app came to the foreground with no ad held: one is loaded for the next time.
        AppOpenAd held = manager.appOpenAd;
        assertNotNull(held);

        // Leaving and returning to the foreground is what triggers the held ad to show.
        toBackground(start);
        start.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The held ad was shown and closed (loadAd keeps a held ad), so a new one is loaded.
        assertNotNull(manager.appOpenAd);
        assertNotSame(held, manager.appOpenAd);
        // Leaves the process lifecycle stopped, as the later tests expect.
        toBackground(start);
    }

    /**
     * Android creates the manifest's ProcessLifecycleOwnerInitializer before the app; Robolectric
     * creates a manifest provider only when its authority is first used.
     */
    private static void startProcessLifecycle() {
        String authority = RuntimeEnvironment.getApplication().getPackageName() + ".lifecycle-process";
        // Asking for a client creates the provider; closing the client leaves the provider in
        // place.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(authority).close();
    }

    /** The process counts as stopped 700 ms after its last activity stops. */
    private static void toBackground(ActivityController<StartActivity> start) {
        start.pause().stop();
        // One second is past the 700 ms delay, so the process is counted as stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
