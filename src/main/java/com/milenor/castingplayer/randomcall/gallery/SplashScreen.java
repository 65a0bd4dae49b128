package com.milenor.castingplayer.randomcall.gallery;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

/**
 * Launcher screen. It starts the app-open ad flow, which moves on to StartActivity once an ad
 * closes or the wait for one runs out.
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Static, so finishSplash can reach it. It holds the most recently created splash screen.
     */
    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Set on every creation, so finishSplash always closes the newest instance.
        activity = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started here, after super.onStart has made this the manager's current activity; the
        // manager's own ON_START hook skips the splash screen.
        MainApplication.appOpenManager.initAdsAndShow();
    }

    /**
     * Closes the splash screen when the app is left; throws if no splash screen was created.
     */
    public static void finishSplash() {
        activity.finish();
    }
}
