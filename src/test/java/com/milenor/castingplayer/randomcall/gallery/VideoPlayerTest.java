/*
 * Tests VideoPlayerActivity when it is opened at the second entry of a two-video list. It covers
 * the video the player loads, the dialog shown on opening, the fading playback controls, and a
 * "don't ask again" choice saved in shared preferences. Both tests open the player through
 * openSecondVideo and read its videoView, controls and videoTitle fields directly.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;

import app.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** Opens the video list of one folder with two videos and taps the second one. */
    private static VideoPlayerActivity openSecondVideo() {
        // Only title and path are set on each item; the player must load the path of the item at
        // the tapped index.
        ArrayList<VideoItem> items = new ArrayList<>();
        for (String name : new String[]{"holiday.mp4", "party.mp4"}) {
            VideoItem item = new VideoItem();
            item.title = name;
            item.path = "/storage/emulated/0/Movies/" + name;
            items.add(item);
        }
        Activity videos = AppRunner.start(VideoListActivity.class.getName(), new Intent().putExtra("FOLDER_ITEMS", items));
        ListView list = videos.findViewById(R.id.PhoneVideoList);
        // Position 1 selects party.mp4; the id argument repeats the position.
        list.performItemClick(list.getChildAt(1), 1, 1);
        return (VideoPlayerActivity) AppRunner.next(videos);
    }

    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs the dialog's posted dismissal, and anything the click posted, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerPlaysTheChosenVideoAndTapsToggleTheFadingControls() {
        VideoPlayerActivity player = openSecondVideo();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals("/storage/emulated/0/Movies/party.mp4", video.getVideoPath());
        // Playback starts at once, but the controls stay hidden until the opening dialog is
        // answered with its positive button.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, player.controls.getVisibility());

        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, player.controls.getVisibility());
        assertEquals("party.mp4", player.videoTitle.getText().toString());

        // A tap keeps the controls shown, and within one second of looper time they fade and go
        // GONE. Alpha is back at 1 afterwards, so the next tap shows them fully opaque.
        player.videoView.performClick();
        assertEquals(View.VISIBLE, player.controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, player.controls.getVisibility());
        assertEquals(1f, player.controls.getAlpha(), 0f);

        player.videoView.performClick();
        assertEquals(View.VISIBLE, player.controls.getVisibility());
    }

    @Test
    public void dontAskAgainIsRememberedForTheNextOpening() {
        openSecondVideo();
        // The negative button stores askScope false in the preference file named after the
        // package.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("askScope", true));

        // The first opening's dialog is kept. After reopening, the latest dialog is still that
        // same object, so no new dialog was shown.
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        openSecondVideo();
        assertSame(asked, ShadowDialog.getLatestDialog());
    }
}
