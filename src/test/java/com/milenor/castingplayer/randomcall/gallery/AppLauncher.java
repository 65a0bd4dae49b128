package com.milenor.castingplayer.randomcall.gallery;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app under Robolectric, prints the activity that is
 * showing with its visible texts, and saves the screen to target/start.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // An empty prefix creates every provider. This run has only one Application, so the
        // lifecycle-process limit does not apply.
        AppRunner.startProviders("");
        Activity activity = AppRunner.launch();
        System.out.println("Showing: " + activity.getClass().getName());
        for (String text : AppRunner.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        AppRunner.savePng(activity, "target/start.png");
        System.out.println("Screen saved to target/start.png");
    }

    /**
     * Runs through JUnitCore so the Robolectric runner sets up the app. The exit code is 0 on
     * success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
