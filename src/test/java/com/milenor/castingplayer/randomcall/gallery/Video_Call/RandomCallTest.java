/*
 * Walks the random video call screen by screen: name entry, gender choice, a timed search, a call
 * that plays a short clip, and a reconnect screen after hang-up. The gender, search and call
 * helpers each build on the one before, so every test taps through from the start to the screen
 * under test. Timed steps are advanced by idling the main looper, and the call test also pumps
 * ExoPlayer's playback looper.
 */
package com.milenor.castingplayer.randomcall.gallery.Video_Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.milenor.castingplayer.randomcall.gallery.AppRunner;
import com.milenor.castingplayer.randomcall.gallery.MainActivity;
import com.milenor.castingplayer.randomcall.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The random video call, from MainActivity's "random call" button on. */
@RunWith(RobolectricTestRunner.class)
public class RandomCallTest {

    @Test
    public void nextOpensGenderOnlyWithAName() {
        Activity main = AppRunner.start(MainActivity.class.getName(), new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.randomcall).performClick();
        Activity name = AppRunner.next(main);
        assertTrue(name instanceof NameActivity);

        // With the name field empty, next shows a toast and opens nothing.
        name.findViewById(R.id.iv_next).performClick();
        assertNull(AppRunner.next(name));
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());

        ((EditText) name.findViewById(R.id.edt_name)).setText("Sam");
        name.findViewById(R.id.iv_next).performClick();
        assertTrue(AppRunner.next(name) instanceof GenderActivity);
    }

    @Test
    public void tappingBoyOrGirlSelectsItAndStartOpensSearch() {
        Activity gender = gender();
        // Choosing one gender swaps both images, so only the tapped one shows its selected
        // drawable.
        gender.findViewById(R.id.iv_male).performClick();
        assertImages(gender, R.drawable.boy_select, R.drawable.girl_nonselect);
        gender.findViewById(R.id.iv_female).performClick();
        assertImages(gender, R.drawable.boy_nonselect, R.drawable.girl_select);

        // Start opens search and finishes the gender screen.
        gender.findViewById(R.id.button_start).performClick();
        assertTrue(AppRunner.next(gender) instanceof SearchActivity);
        assertTrue(gender.isFinishing());
    }

    @Test
    public void searchOpensTheCallAfterTwoSeconds() {
        Activity search = search();
        // Search opens nothing at first. After two seconds of looper time it opens the call and
        // finishes.
        assertTrue(AppRunner.visibleTexts(search).contains("Searching…"));
        assertNull(AppRunner.next(search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppRunner.next(search) instanceof VideoCallActivity);
        assertTrue(search.isFinishing());
    }

    @Test
    public void callPlaysTheClipAndGoesBackToSearchWhenItEnds() {
        VideoCallActivity call = call();
        assertTrue(call.player.getPlayWhenReady());
        // The real ExoPlayer reads the 2 s clip on its own threads; its clock is the looper's.
        long deadline = System.currentTimeMillis() + 20000;
        while (!call.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(call.player.getPlaybackLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // When the clip ends: the state is ENDED, the position is at least the clip's 2000 ms,
        // playWhenReady is cleared, the call is finishing and search is opened again.
        assertEquals(Player.STATE_ENDED, call.player.getPlaybackState());
        assertTrue(call.player.getCurrentPosition() >= 2000);
        assertFalse(call.player.getPlayWhenReady());
        assertTrue(call.isFinishing());
        assertTrue(AppRunner.next(call) instanceof SearchActivity);
    }

    @Test
    public void hangUpOpensReconnectWhoseButtonsGoBackToGender() {
        // The same path runs twice with a fresh call, once for each reconnect button, and each
        // must lead back to gender.
        for (int button : new int[]{R.id.iv_reconnect, R.id.iv_go_back}) {
            Activity call = call();
            call.findViewById(R.id.call_hang_up).performClick();
            assertTrue(call.isFinishing());
            Activity reconnect = AppRunner.next(call);
            assertTrue(reconnect instanceof ReconnectActivity);

            reconnect.findViewById(button).performClick();
            assertTrue(AppRunner.next(reconnect) instanceof GenderActivity);
            assertTrue(reconnect.isFinishing());
        }
    }

    private static Activity gender() {
        // Starts at NameActivity, enters a name, taps next and returns the gender screen that
        // opens.
        Activity name = AppRunner.start(NameActivity.class.getName(), new Intent(RuntimeEnvironment.getApplication(), NameActivity.class));
        ((EditText) name.findViewById(R.id.edt_name)).setText("Sam");
        name.findViewById(R.id.iv_next).performClick();
        return AppRunner.next(name);
    }

    private static Activity search() {
        Activity gender = gender();
        gender.findViewById(R.id.button_start).performClick();
        return AppRunner.next(gender);
    }

    private static VideoCallActivity call() {
        Activity search = search();
        // Advances through the search's two-second wait and returns the call it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (VideoCallActivity) AppRunner.next(search);
    }

    private static void assertImages(Activity gender, int male, int female) {
        // getCreatedFromResId is Robolectric's record of the resource a drawable was loaded from.
        assertEquals(male, shadowOf(((ImageView) gender.findViewById(R.id.iv_male)).getDrawable()).getCreatedFromResId());
        assertEquals(female, shadowOf(((ImageView) gender.findViewById(R.id.iv_female)).getDrawable()).getCreatedFromResId());
    }
}
