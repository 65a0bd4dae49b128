/*
 * Walks the screen-mirroring flow from the home screen through TV name, mode choice, a timed
 * processing screen and the cast-start screen. Each step clicks a button and opens the started
 * activity with AppRunner.next. The processing screen is driven by advancing the main looper's
 * clock, so its asserted percentages and statuses depend on exact elapsed milliseconds. The cast
 * tests turn on activity checking and register settings activities in the package manager, so only
 * intents with a registered handler can start, and the cast button's fallback order becomes
 * visible.
 */
package com.milenor.castingplayer.randomcall.gallery.Cast_Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.milenor.castingplayer.randomcall.gallery.AppRunner;
import com.milenor.castingplayer.randomcall.gallery.MainActivity;
import com.milenor.castingplayer.randomcall.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenMirroringFlowTest {

    /**
     * Used by the two cast tests, which register intent handlers on this application's package
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectTvOpensTvNameAndBackFinishes() {
        Activity mirroring = open(R.id.screencast);
        mirroring.findViewById(R.id.btn_connecttv).performClick();
        // next idles the looper and then starts the intent the mirroring screen asked for.
        assertEquals(TVNameActivity.class, AppRunner.next(mirroring).getClass());
        mirroring.onBackPressed();
        assertTrue(mirroring.isFinishing());
    }

    @Test
    public void tvNameNextOpensSelectMode() {
        Activity tvName = open(R.id.screencast, R.id.btn_connecttv);
        tvName.findViewById(R.id.btn_next).performClick();
        assertEquals(SelectModeActivity.class, AppRunner.next(tvName).getClass());
    }

    @Test
    public void autoAndManualBothOpenProcessing() {
        Activity selectMode = open(R.id.screencast, R.id.btn_connecttv, R.id.btn_next);
        selectMode.findViewById(R.id.automode_btn).performClick();
        assertEquals(ProcessingActivity.class, AppRunner.next(selectMode).getClass());
        // Both buttons are clicked on the same screen. The first next call took the automatic
        // button's intent, so this assertion sees only the manual button's.
        selectMode.findViewById(R.id.man_btn).performClick();
        assertEquals(ProcessingActivity.class, AppRunner.next(selectMode).getClass());
    }

    @Test
    public void processingClimbsToTheEndThenDoneOpensStartCast() {
        Activity processing = open(R.id.screencast, R.id.btn_connecttv, R.id.btn_next, R.id.automode_btn);
        // Looper time accumulates across idle calls. The screen shows 49% at 5000 ms, and 100%
        // with its final status, check mark and hidden progress view at 10050 ms.
        idle(5000);
        assertEquals("49%", text(processing, R.id.percentage));
        idle(5050);
        assertEquals("100%", text(processing, R.id.percentage));
        assertEquals("Connection Established", text(processing, R.id.typer));
        assertEquals(View.VISIBLE, processing.findViewById(R.id.checked_mark).getVisibility());
        assertEquals(View.GONE, processing.findViewById(R.id.crpv).getVisibility());
        processing.findViewById(R.id.done).performClick();
        assertEquals(StartCastActivity.class, AppRunner.next(processing).getClass());
    }

    @Test
    public void statusChangesAtFifteenFortySeventyAndDoneShowsAtTheEnd() {
        Activity processing = open(R.id.screencast, R.id.btn_connecttv, R.id.btn_next, R.id.automode_btn);
        // The status changes within each 50 ms step. The default text is still shown at 1450 ms
        // and "Detecting Model" at 1500. "Installing Drivers" appears by 4000 (1500+2450+50) and
        // "Connecting" by 7000 (4000+2950+50). The done button is still gone at 10000 and visible
        // at 10050.
        idle(1450);
        assertEquals(processing.getString(R.string.cast_processing_status), text(processing, R.id.typer));
        idle(50);
        assertEquals("Detecting Model", text(processing, R.id.typer));
        idle(2450);
        assertEquals("Detecting Model", text(processing, R.id.typer));
        idle(50);
        assertEquals("Installing Drivers", text(processing, R.id.typer));
        idle(2950);
        assertEquals("Installing Drivers", text(processing, R.id.typer));
        idle(50);
        assertEquals("Connecting", text(processing, R.id.typer));
        idle(3000);
        assertEquals(View.GONE, processing.findViewById(R.id.done).getVisibility());
        idle(50);
        assertEquals(View.VISIBLE, processing.findViewById(R.id.done).getVisibility());
    }

    @Test
    public void startCastTurnsWifiOnAndOpensWifiDisplaySettings() {
        // With activity checking on, startActivity fails for an intent that no registered activity
        // resolves, so the cast button must find a handler.
        shadowOf(app).checkActivities(true);
        handles(new ComponentName("com.android.settings", "WifiDisplay"), "android.settings.WIFI_DISPLAY_SETTINGS", null);
        WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
        // Wi-Fi starts off, so the assertion after the click shows that the button turned it on.
        wifi.setWifiEnabled(false);
        Activity cast = startCast();
        cast.findViewById(R.id.widiBtn).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(cast).getNextStartedActivity().getAction());
    }

    @Test
    public void startCastFallsBackInOrderThenSaysDeviceNotSupported() {
        shadowOf(app).checkActivities(true);
        Activity cast = startCast();
        cast.findViewById(R.id.widiBtn).performClick();
        // No handler is registered yet, so nothing starts and only the toast appears.
        assertNull(shadowOf(cast).getNextStartedActivity());
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());

        // Handlers are added one per click. Once the picker component is added, it is started even
        // though the cast-settings handler is still registered, which shows the picker is tried
        // first.
        handles(new ComponentName("com.android.settings", "Cast"), Settings.ACTION_CAST_SETTINGS, null);
        cast.findViewById(R.id.widiBtn).performClick();
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(cast).getNextStartedActivity().getAction());

        handles(new ComponentName("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG", "Picker"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        cast.findViewById(R.id.widiBtn).performClick();
        assertEquals("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG", shadowOf(cast).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Starts the home screen, then for each id clicks that button on the current screen and moves
     * to the activity it started. Each button must start an activity, or next returns null.
     */
    private static Activity open(int... buttons) {
        Activity activity = AppRunner.start(MainActivity.class.getName(), new Intent());
        for (int button : buttons) {
            activity.findViewById(button).performClick();
            activity = AppRunner.next(activity);
        }
        return activity;
    }

    private static Activity startCast() {
        Activity processing = open(R.id.screencast, R.id.btn_connecttv, R.id.btn_next, R.id.automode_btn);
        // 10050 ms is just past the point at which the done button becomes visible.
        idle(10050);
        processing.findViewById(R.id.done).performClick();
        return AppRunner.next(processing);
    }

    private void handles(ComponentName component, String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        // An implicit startActivity only matches filters that carry CATEGORY_DEFAULT, so a filter
        // with no category given gets it. The picker's filter uses the launcher category instead.
        filter.addCategory(category == null ? Intent.CATEGORY_DEFAULT : category);
        // The activity must exist in the package manager before a filter can be attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
