package com.milenor.castingplayer.randomcall.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the app the way Android does, under Robolectric: the manifest's launcher activity, then
 * every activity that the showing one starts, while the main looper's clock moves on.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the launcher activity and follows the app until nothing new starts for six seconds (the splash screen waits five). */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher activity in the manifest. get(0) throws if there is none.
        Activity activity = start(app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name, main);
        return follow(activity, 6);
    }

    /**
     * Lets the looper run, starting each activity that is asked for, until `quietSeconds` pass with
     * none. Time passes for real too, since the splash screen's wait reads the wall clock.
     */
    public static Activity follow(Activity activity, int quietSeconds) {
        // Each step is 100 ms, so six quiet seconds means 60 steps without a new activity.
        for (int quiet = 0; quiet < quietSeconds * 10; quiet++) {
            // idleFor advances the looper's clock and sleep advances the wall clock. The splash
            // screen needs both.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Activity started = next(activity);
            if (started != null) {
                activity = started;
                // Set to -1 because the loop's increment brings it to 0, which restarts the quiet
                // count after each new activity.
                quiet = -1;
            }
        }
        return activity;
    }

    /** Opens the activity that `from` asked for last, if any, after letting the looper run briefly. */
    public static Activity next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        // Starts made through the activity come first, then those made through the application
        // context.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : start(next.getComponent().getClassName(), next);
    }

    public static Activity start(String className, Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, as a real
            // launch would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the manifest's content providers whose class names start with `prefix` in Android's
     * order (higher initOrder first), as the app's process start does; Robolectric creates a
     * provider only on first use. Tests name the library's package: androidx's lifecycle-process
     * keeps static state that only one Application per JVM may set up.
     */
    public static void startProviders(String prefix) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Higher initOrder first. Subtraction is enough for the small values a manifest gives.
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo provider : providers) {
            if (provider.name.startsWith(prefix)) {
                // Acquiring the client creates the provider. Closing only releases the client, and
                // the provider stays created.
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        }
    }

    /** The texts of the TextViews (buttons too) that a user can see on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Measures and lays out the activity's window at the screen's size. */
    public static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY at the display size makes the window fill the screen as it would on a device.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return root;
    }

    /** Draws the activity's window into a PNG file (needs native graphics). */
    public static void savePng(Activity activity, String path) throws IOException {
        View root = layOut(activity);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
