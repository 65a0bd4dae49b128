/*
 * Tests the video gallery path against a fake media store: MainActivity opens the gallery menu,
 * which opens the list of video folders, then a folder's video list, then the player. setUp seeds
 * six video rows in three folders (Movies two, Camera three, Download one), and the screens group
 * them by each path's parent directory. Videos pass between screens as an ArrayList of VideoItem
 * in the FOLDER_ITEMS extra, and the player also receives the tapped index in ITEM_POSITION. Some
 * tests skip the store and hand VideoListActivity a list they build, to check size and duration
 * formatting at unit edges.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {

    /**
     * A fresh fake store for each test; addVideo writes rows into it under the external video
     * content URI.
     */
    private FakeMediaStore store;

    @Before
    public void setUp() {
        store = FakeMediaStore.install();
        // Rows are added with the Camera clips spread out. The folder list still orders folders by
        // first appearance (Movies, Camera, Download), and Camera keeps its clips in insertion
        // order.
        addVideo("/storage/emulated/0/Movies/holiday.mp4", 1572864, 125000);
        addVideo("/storage/emulated/0/DCIM/Camera/clip1.mp4", 1000, 1000);
        addVideo("/storage/emulated/0/Movies/party.mp4", 3145728, 3725000);
        addVideo("/storage/emulated/0/Download/single.mp4", 2048, 60000);
        addVideo("/storage/emulated/0/DCIM/Camera/clip2.mp4", 1000, 1000);
        addVideo("/storage/emulated/0/DCIM/Camera/clip3.mp4", 1000, 1000);
    }

    private void addVideo(String path, long size, int duration) {
        ContentValues row = new ContentValues();
        // The row id comes from the path's hashCode, and the display name is the text after the
        // last slash, e.g. holiday.mp4.
        row.put("_id", path.hashCode());
        row.put("_data", path);
        row.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        row.put("_size", size);
        row.put("duration", duration);
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Taps row `position` of the screen's list, as a user's tap on it does. */
    private static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // This passes the row view, its position and its adapter id, the same values a touch on
        // the row passes. getChildAt counts visible children, so it matches adapter positions only
        // while the list shows its first row.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void galleryButtonsOpenVideoFoldersAndImageFolders() {
        // The videoplayer button opens the gallery menu. Its video_gallery button opens
        // ImageFolderListActivity, and its image_gallery button targets GalleryFolderActivity.
        Activity main = AppRunner.start(MainActivity.class.getName(), new Intent());
        main.findViewById(R.id.videoplayer).performClick();
        Activity gallery = AppRunner.next(main);
        assertEquals(MyGalleryActivity.class, gallery.getClass());

        gallery.findViewById(R.id.video_gallery).performClick();
        assertEquals(ImageFolderListActivity.class, AppRunner.next(gallery).getClass());
        gallery.findViewById(R.id.image_gallery).performClick();
        // This intent is only read, not run, so GalleryFolderActivity is checked by class name
        // without being created.
        assertEquals(GalleryFolderActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderListShowsEveryVideoFolderAndOpensItsVideos() {
        Activity gallery = AppRunner.start(MyGalleryActivity.class.getName(), new Intent());
        gallery.findViewById(R.id.video_gallery).performClick();
        Activity folders = AppRunner.next(gallery);
        // The header comes first, then each folder's name and its video count, with folders in the
        // order they first appear in the store.
        assertEquals(Arrays.asList("Video Folders", "Movies", "2 Videos", "Camera", "3 Videos", "Download", "1 Videos"),
                AppRunner.visibleTexts(folders));

        // Row 1 is Camera; its three clips reach VideoListActivity in store order.
        tapRow(folders, R.id.folderListView, 1);
        Activity videos = AppRunner.next(folders);
        assertEquals(VideoListActivity.class, videos.getClass());
        assertEquals(Arrays.asList("clip1.mp4", "clip2.mp4", "clip3.mp4"), titles(videos.getIntent()));
    }

    @Test
    public void folderListIsRebuiltFromTheMediaStoreOnResume() {
        // setup runs create, start and resume before the new row exists. The row can only show
        // after pause and resume, which proves the list is rebuilt on resume. Idling the main
        // looper runs any work the resume posted before the texts are read.
        ActivityController<ImageFolderListActivity> folders = Robolectric.buildActivity(ImageFolderListActivity.class).setup();
        addVideo("/storage/emulated/0/Movies/new.mp4", 1000, 1000);
        folders.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Movies now holds three videos: holiday, party and new.
        assertTrue(AppRunner.visibleTexts(folders.get()).containsAll(Arrays.asList("Movies", "3 Videos")));
    }

    @Test
    public void videoListShowsTitleSizeDurationAndOpensThePlayerAtTheTappedVideo() {
        Activity folders = AppRunner.start(ImageFolderListActivity.class.getName(), new Intent());
        // Row 0 is Movies, holding holiday and party.
        tapRow(folders, R.id.folderListView, 0);
        Activity videos = AppRunner.next(folders);
        // Sizes are shown in binary units: 1572864 / 1048576 = 1.5 MB and 3145728 = 3 MB.
        // Durations in milliseconds show as mm:ss under an hour and hh:mm:ss from an hour up:
        // 125000 → 02:05, 3725000 → 01:02:05.
        assertEquals(Arrays.asList("Videos", "holiday.mp4", " Size: 1.5 MB", "02:05", "party.mp4", " Size: 3 MB", "01:02:05"),
                AppRunner.visibleTexts(videos));

        tapRow(videos, R.id.PhoneVideoList, 1);
        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the tapped index, 1, together with the whole folder list.
        assertEquals(1, player.getIntExtra("ITEM_POSITION", -1));
        assertEquals(Arrays.asList("holiday.mp4", "party.mp4"), titles(player));
    }

    @Test
    public void videoListWithNoVideosReturnsAtOnce() {
        // An empty FOLDER_ITEMS list makes the list screen finish at once with RESULT_OK.
        Activity videos = AppRunner.start(VideoListActivity.class.getName(),
                new Intent().putExtra("FOLDER_ITEMS", new ArrayList<VideoItem>()));
        assertTrue(videos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());
    }

    @Test
    public void videoSizesAndDurationsAtTheUnitEdges() {
        ArrayList<VideoItem> items = new ArrayList<>();
        // Edge values: 0 B shows as a plain 0, 1023 B stays in bytes with a grouping comma, and
        // 1024 B is exactly 1 KB. 59999 ms truncates to 00:59 and 3599999 ms to 59:59, while
        // 3600000 ms is the first value in hour form, 01:00:00.
        long[] sizes = {0, 1023, 1024};
        int[] durations = {59999, 3599999, 3600000};
        for (int i = 0; i < 3; i++) {
            VideoItem item = new VideoItem();
            item.title = "v" + i;
            item.size = sizes[i];
            item.duration = durations[i];
            items.add(item);
        }
        Activity videos = AppRunner.start(VideoListActivity.class.getName(), new Intent().putExtra("FOLDER_ITEMS", items));
        assertEquals(Arrays.asList("Videos", "v0", " Size: 0", "00:59", "v1", " Size: 1,023 B", "59:59", "v2", " Size: 1 KB", "01:00:00"),
                AppRunner.visibleTexts(videos));
    }

    @Test
    public void aVideoWithAThumbnailShowsItInItsRow() {
        VideoItem item = new VideoItem();
        item.title = "v";
        item.thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Activity videos = AppRunner.start(VideoListActivity.class.getName(),
                new Intent().putExtra("FOLDER_ITEMS", new ArrayList<>(Arrays.asList(item))));
        // Rows exist as child views only after layout, so layOut runs before child 0 is read.
        // assertSame then checks that the icon holds this very bitmap.
        AppRunner.layOut(videos);
        ListView list = videos.findViewById(R.id.PhoneVideoList);
        ImageView icon = list.getChildAt(0).findViewById(R.id.imgIcon);
        assertSame(item.thumbnail, ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    private static List<String> titles(Intent intent) {
        List<String> titles = new ArrayList<>();
        // Returns the titles of the FOLDER_ITEMS extra in list order, so tests can compare whole
        // lists.
        for (VideoItem item : (ArrayList<VideoItem>) intent.getSerializableExtra("FOLDER_ITEMS")) {
            titles.add(item.title);
        }
        return titles;
    }
}
