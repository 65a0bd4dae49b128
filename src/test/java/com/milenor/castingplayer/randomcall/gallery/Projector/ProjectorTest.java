/*
 * Robolectric tests for the projector section. They cover opening screens from the options screen,
 * the twelve theme thumbnails, and a preview whose apply button stores the theme index. They also
 * cover a video list read from a FakeMediaStore and sorted by date taken, with Glide thumbnails,
 * and a player that runs two video views together with a seek bar, play and pause, and controls
 * that hide on a timer. The remaining tests check that guide pages show one section each and that
 * an IronSource banner survives leaving and coming back. The helpers start and open screens by
 * click or by real touch events, and seed video rows backed by files in the cache directory.
 */
package com.milenor.castingplayer.randomcall.gallery.Projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.milenor.castingplayer.randomcall.gallery.AppRunner;
import com.milenor.castingplayer.randomcall.gallery.FakeMediaStore;
import com.milenor.castingplayer.randomcall.gallery.MainActivity;
import com.milenor.castingplayer.randomcall.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProjectorTest {

    @Test
    public void optionButtonsOpenThemesGalleryAndGuide() {
        // Each open() clicks on the same options screen, so one options activity serves all three
        // checks.
        Activity options = open(AppRunner.start(MainActivity.class.getName(), new Intent()), R.id.hdvideomirror);
        assertEquals(MainProjOptionActivity.class, options.getClass());
        assertEquals(ListThemeActivity.class, open(options, R.id.selecttheme).getClass());
        assertEquals(VideoListProjActivity.class, open(options, R.id.video_gallery).getClass());
        assertEquals(InfoProjActivity.class, open(options, R.id.howtouse).getClass());
    }

    @Test
    public void tappingAThemeOpensItsPreview() {
        Activity themes = open(start(MainProjOptionActivity.class), R.id.selecttheme);
        // These twelve ids must be in the same order as ListThemeActivity.movieThemeIds, since
        // view i is checked against entry i.
        int[] ids = {R.id.iv_first_theme, R.id.iv_second_theme, R.id.iv_three_theme, R.id.iv_four_theme,
                R.id.iv_five_theme, R.id.iv_six_theme, R.id.iv_seven_theme, R.id.iv_eight_theme,
                R.id.iv_nine_theme, R.id.iv_ten_theme, R.id.iv_eleven_theme, R.id.iv_twelve_theme};
        for (int i = 0; i < ids.length; i++) {
            ImageView theme = themes.findViewById(ids[i]);
            assertTrue(theme.isShown());
            assertEquals(ListThemeActivity.movieThemeIds.get(i).intValue(), shadowOf(theme.getDrawable()).getCreatedFromResId());
        }
        Activity apply = open(themes, R.id.iv_five_theme);
        assertEquals(ApplyThemeActivity.class, apply.getClass());
        // The extra carries the position as a word ("five"), not as a number.
        assertEquals("five", apply.getIntent().getStringExtra("theme_position"));
    }

    @Test
    public void applyStoresTheThemeNumberToastsAndCloses() {
        Activity apply = open(start(ListThemeActivity.class), R.id.iv_seven_theme);
        ImageView preview = apply.findViewById(R.id.imgScreen);
        assertEquals(R.drawable.movietheme_7, shadowOf(preview.getDrawable()).getCreatedFromResId());
        apply.findViewById(R.id.applybtn).performClick();
        // The seventh theme is stored as 6: the stored number is zero-based while the drawable
        // names count from 1.
        assertEquals(6, apply.getSharedPreferences("Theme_setup", Context.MODE_PRIVATE).getInt("theme_number", -1));
        assertEquals("Theme Applied Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void videoListShowsNewestFirstAndTapOpensThePlayer() throws Exception {
        addVideos();
        Activity list = open(start(MainProjOptionActivity.class), R.id.video_gallery);
        RecyclerView rows = list.findViewById(R.id.rv_video_list);
        // Layout is needed before view holders exist for the positions read below.
        AppRunner.layOut(list);
        // The rows were added as old (100), new (300), middle (200), so this order shows a sort by
        // DATE_TAKEN, largest first, not by insertion order.
        assertEquals(Arrays.asList("new.mp4", "middle.mp4", "old.mp4"), Arrays.asList(name(rows, 0), name(rows, 1), name(rows, 2)));
        for (int i = 0; i < 3; i++) {
            assertNotNull(thumbnail(rows, i));
        }
        // Row 1 is middle.mp4 in the sorted list, and its file path is what the player must
        // receive.
        Activity player = tap(list, rows, 1);
        assertEquals(ProjVideoPLayerActivity.class, player.getClass());
        assertEquals(video("middle"), player.getIntent().getStringExtra("video_path"));
    }

    @Test
    public void emptyMediaStoreListsNoVideos() {
        // Installing without adding rows leaves the store empty.
        FakeMediaStore.install();
        Activity list = open(start(MainProjOptionActivity.class), R.id.video_gallery);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_video_list)).getAdapter().getItemCount());
    }

    @Test
    public void playerPlaysOverTheStoredThemeWithControlsThatHide() throws Exception {
        // Theme number 3 must select moviescreen_4, matching the zero-based numbering seen in the
        // apply test.
        RuntimeEnvironment.getApplication().getSharedPreferences("Theme_setup", Context.MODE_PRIVATE).edit().putInt("theme_number", 3).commit();
        addVideos();
        Activity list = start(VideoListProjActivity.class);
        AppRunner.layOut(list);
        // Row 0 is new.mp4, the video with the largest date taken.
        ProjVideoPLayerActivity player = (ProjVideoPLayerActivity) tap(list, list.findViewById(R.id.rv_video_list), 0);
        AppRunner.layOut(player);
        assertEquals(R.drawable.moviescreen_4, shadowOf(player.backgroundImage.getDrawable()).getCreatedFromResId());
        ShadowVideoView video = shadowOf(player.videoView2);
        assertEquals(video("new"), video.getVideoURIString());
        assertTrue(player.videoView2.isPlaying());

        // a video of 1 h 2 min 5 s: hours show only when there are any
        video.setDuration(3725000);
        // The player's own prepared listener is called directly, since the shadow video view does
        // not prepare anything by itself.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals("01:02:05", ((TextView) player.findViewById(R.id.total)).getText().toString());
        SeekBar seekBar = player.findViewById(R.id.seekbar);
        // The seek bar counts in milliseconds, so its maximum equals the duration.
        assertEquals(3725000, seekBar.getMax());

        // dragging the seek bar to its middle seeks both views; the time label follows each second
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        assertEquals(1862500, player.videoView2.getCurrentPosition());
        assertEquals(1862500, player.videoView1.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 1862500 ms is 1862 s, that is 31 min 2 s; under an hour, so no hours field.
        assertEquals("31:02", ((TextView) player.findViewById(R.id.current)).getText().toString());

        // play / pause
        player.pauseButton.performClick();
        assertTrue(!player.videoView2.isPlaying() && !player.videoView1.isPlaying());
        assertEquals(R.drawable.ic_play_circle_filled_black_24dp, shadowOf(player.pauseButton.getDrawable()).getCreatedFromResId());
        player.pauseButton.performClick();
        assertTrue(player.videoView2.isPlaying() && player.videoView1.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_filled_black_24dp, shadowOf(player.pauseButton.getDrawable()).getCreatedFromResId());
        // When the video completes, the button goes back to the play icon.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.ic_play_circle_filled_black_24dp, shadowOf(player.pauseButton.getDrawable()).getCreatedFromResId());

        // a tap hides the controls and the next shows them for 5 s, cancelling the hide due 5 s after start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View controls = player.findViewById(R.id.showProgress);
        assertEquals(View.VISIBLE, controls.getVisibility());
        player.rootLayout.performClick();
        player.rootLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, controls.getVisibility());
        player.rootLayout.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void eachGuideButtonShowsOnlyItsSection() {
        Activity info = open(start(MainProjOptionActivity.class), R.id.howtouse);
        // Each pair holds a guide button and the one section its details page must show.
        int[][] cases = {{R.id.iv_dlp_guide, R.id.ln_dlp}, {R.id.iv_lcd_guide, R.id.ln_lcd}, {R.id.iv_difference, R.id.ln_difference}};
        for (int[] c : cases) {
            Activity details = open(info, c[0]);
            assertEquals(DetailsInfoActivity.class, details.getClass());
            for (int section : new int[]{R.id.ln_dlp, R.id.ln_lcd, R.id.ln_difference}) {
                // isShown must be true for the matching section only and false for the other two.
                assertEquals(section == c[1], details.findViewById(section).isShown());
            }
        }
    }

    @Test
    public void anIronSourceBannerOnTheGuidesScreenSurvivesOpeningAGuideAndComingBack() {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).edit()
                .putInt("ad_type_banner", 3).commit();
        ActivityController<InfoProjActivity> info = Robolectric.buildActivity(InfoProjActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        IronSourceBannerLayout banner = info.get().ironSourceBanner;

        // Opening a guide stops the info screen, and the restart that follows must keep the banner
        // captured before.
        assertEquals(DetailsInfoActivity.class, open(info.get(), R.id.iv_lcd_guide).getClass());
        info.pause().stop().restart().start().resume();
        assertFalse(banner.isDestroyed());
    }

    private static Activity start(Class<? extends Activity> type) {
        // An explicit intent naming the class, so the activity gets its component as when it is
        // started from the app.
        return AppRunner.start(type.getName(), new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Clicks the view with that id and returns the screen it opens. */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppRunner.next(from);
    }

    /** Three videos taken at different times; each file holds a picture, for its thumbnail. */
    private static void addVideos() throws IOException {
        // The relative source path is resolved against the working directory, so this needs the
        // module directory as the working directory; REPLACE_EXISTING lets reruns overwrite the
        // files.
        FakeMediaStore store = FakeMediaStore.install();
        // Each entry holds a name and one number that serves as both _ID and DATE_TAKEN; the list
        // order differs from the expected display order on purpose.
        String[][] videos = {{"old", "100"}, {"new", "300"}, {"middle", "200"}};
        for (String[] v : videos) {
            Files.copy(Paths.get("src/main/res/drawable/movietheme_1.png"), Paths.get(video(v[0])), StandardCopyOption.REPLACE_EXISTING);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, video(v[0]));
            row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Movies");
            row.put(MediaStore.Video.Media._ID, v[1]);
            row.put(MediaStore.Video.Media.DATE_TAKEN, Long.parseLong(v[1]));
            store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    private static String video(String name) {
        // The file sits in the app's cache directory, for example <cache>/new.mp4, and this same
        // path is stored in DATA and expected as the player's extra.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp4").getPath();
    }

    /** The row's thumbnail once Glide has loaded it on its own threads (null after 10 s). */
    private static Drawable thumbnail(RecyclerView rows, int position) throws InterruptedException {
        ImageView view = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivApp);
        // Up to 200 tries of 50 ms, the 10 s limit; each try idles the main looper so that
        // callbacks posted from Glide's threads can run.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return view.getDrawable();
    }

    private static String name(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtName)).getText().toString();
    }

    /** Taps the row at that position the way a finger does and returns the screen it opens. */
    private static Activity tap(Activity from, RecyclerView rows, int position) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // The row's left and top are in the RecyclerView's coordinates, so the row's centre point
        // is dispatched to the RecyclerView and goes through its touch handling instead of
        // performClick.
        touch(rows, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        return AppRunner.next(from);
    }

    private static void touch(View view, float x, float y) {
        // Down and up share one down time and one point, 50 ms apart, which the view handles as a
        // tap.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
