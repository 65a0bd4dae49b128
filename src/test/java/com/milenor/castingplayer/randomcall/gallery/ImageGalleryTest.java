/*
 * Robolectric tests for the image gallery, run against a FakeMediaStore filled with image rows:
 * from the gallery screen to the folder list, into one folder's picture grid, then into the
 * ImagePagerFragment and back. Each test adds its rows before it starts the screens that list
 * them. The tests check the folder texts and counts, the cover path, the extras handed to the
 * picture screen, the pager's starting page and what each back press does. They also check an
 * empty store and an IronSource banner that must outlive a stop and restart.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.FolderListAdapter;
import app.fragments.ImagePagerFragment;
import app.gallery.FolderInfo;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    /**
     * Keeps the trailing slash, because the folder path that the picture screen receives is
     * asserted to be exactly this string.
     */
    private static final String CAMERA = "/storage/emulated/0/DCIM/Camera/";

    /**
     * Replaced before every test by setUp, so no rows carry over from one test to the next.
     */
    private FakeMediaStore store;

    @Before
    public void setUp() {
        store = FakeMediaStore.install();
    }

    /**
     * Five images in three buckets; Camera gets three. c.jpg is added last, after the other
     * buckets, so the Camera count (3), the Camera row coming first and the cover being c.jpg all
     * depend on this order.
     */
    private void addImages() {
        addImage("Camera", CAMERA + "a.jpg");
        addImage("Camera", CAMERA + "b.jpg");
        addImage("Camera2", "/storage/emulated/0/DCIM/Camera2/x.jpg");
        addImage("Screenshots", "/storage/emulated/0/Pictures/Screenshots/s.png");
        addImage("Camera", CAMERA + "c.jpg");
    }

    /**
     * Builds one image row; the display name is the text after the last slash, so
     * "/storage/emulated/0/DCIM/Camera/a.jpg" gives "a.jpg".
     */
    private void addImage(String bucket, String path) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.Images.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        // String.valueOf turns a null bucket into "null", so an image without a bucket name still
        // gets a bucket id, namely "null".hashCode().
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(bucket).hashCode());
        row.put(MediaStore.MediaColumns.SIZE, "1000");
        store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Lays the screen out so grids bind their rows and pagers their pages, and returns the view. */
    private static <T extends View> T laidOut(Activity activity, int id) {
        AppRunner.layOut(activity);
        return activity.findViewById(id);
    }

    /**
     * Takes the same path as the first test and taps the folder at adapter position 0, which is
     * Camera with the rows from addImages.
     */
    private static Activity openCameraFolder() {
        Activity gallery = AppRunner.start(MyGalleryActivity.class.getName(), new Intent());
        gallery.findViewById(R.id.image_gallery).performClick();
        Activity folders = AppRunner.next(gallery);
        RecyclerView recycler = laidOut(folders, R.id.folderRecycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folderPic).performClick();
        return AppRunner.next(folders);
    }

    @Test
    public void imagesButtonShowsFoldersAndTappingOneOpensItsPictures() {
        addImages();
        Activity gallery = AppRunner.start(MyGalleryActivity.class.getName(), new Intent());
        gallery.findViewById(R.id.image_gallery).performClick();
        Activity folders = AppRunner.next(gallery);
        assertEquals(GalleryFolderActivity.class, folders.getClass());

        RecyclerView recycler = laidOut(folders, R.id.folderRecycler);
        // The title comes first, then each folder's name and its count as "N Media", in the order
        // in which the folders first appear.
        assertEquals(Arrays.asList("Image Folders", "Camera", "3 Media", "Camera2", "1 Media", "Screenshots", "1 Media"),
                AppRunner.visibleTexts(folders));
        // The cover is the folder's last picture in MediaStore order.
        assertEquals(CAMERA + "c.jpg", ((FolderListAdapter) recycler.getAdapter()).folders.get(0).filePath);

        // The tap goes to the folderPic view inside the row, not to the row itself.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folderPic).performClick();
        Activity pictures = AppRunner.next(folders);
        assertEquals(FolderINPicActivity.class, pictures.getClass());
        // The folder path is the picture's directory with the trailing slash kept, not the bucket
        // name.
        assertEquals(CAMERA, pictures.getIntent().getStringExtra("folderPath"));
        assertEquals("Camera", pictures.getIntent().getStringExtra("folderName"));
    }

    @Test
    public void anImageWithNoBucketNameKeepsItsFolderAndEveryOther() {
        // Added before the others, so the folder without a name must come first and must not hide
        // or merge the three named folders.
        addImage(null, "/storage/emulated/0/Download/d.jpg");
        addImages();
        Activity folders = AppRunner.start(GalleryFolderActivity.class.getName(), new Intent());
        RecyclerView recycler = laidOut(folders, R.id.folderRecycler);
        List<String> paths = new ArrayList<>();
        // The list is checked by directory path, since the nameless folder has no display name to
        // compare.
        for (FolderInfo folder : ((FolderListAdapter) recycler.getAdapter()).folders) {
            paths.add(folder.path);
        }
        assertEquals(Arrays.asList("/storage/emulated/0/Download/", CAMERA, "/storage/emulated/0/DCIM/Camera2/",
                "/storage/emulated/0/Pictures/Screenshots/"), paths);
    }

    @Test
    public void tappingAPictureOpensThePagerOnItAndBackReturnsToTheGrid() {
        addImages();
        AppCompatActivity pictures = (AppCompatActivity) openCameraFolder();
        assertEquals(Arrays.asList("Camera"), AppRunner.visibleTexts(pictures));
        RecyclerView recycler = laidOut(pictures, R.id.recycler);
        // Only this folder's pictures, newest (last in MediaStore) first.
        assertEquals(3, recycler.getAdapter().getItemCount());

        // The grid shows newest first (c, b, a), so position 1 is b.jpg; the pager must open on
        // that same index.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        // Lets the fragment transaction started by the tap commit before the container is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ImagePagerFragment pager = (ImagePagerFragment) pictures.getSupportFragmentManager().findFragmentById(R.id.displayContainer);
        ViewPager pages = laidOut(pictures, R.id.imagePager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(CAMERA + "b.jpg", pager.images.get(pages.getCurrentItem()).path);
        boolean named = false;
        // Every pager child is checked, because the pager may also hold neighbouring pages; at
        // least one must carry the name "1picture".
        for (int i = 0; i < pages.getChildCount(); i++) {
            named |= "1picture".equals(ViewCompat.getTransitionName(pages.getChildAt(i)));
        }
        assertTrue(named);

        // The first back press only removes the pager fragment and keeps the grid's activity; only
        // the second one finishes it.
        pictures.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pictures.getSupportFragmentManager().findFragmentById(R.id.displayContainer));
        assertFalse(pictures.isFinishing());
        pictures.onBackPressed();
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void noPicturesShowsTheEmptyTextAndAnEmptyGrid() {
        Activity folders = AppRunner.start(GalleryFolderActivity.class.getName(), new Intent());
        // No rows were added, so the folder screen shows the empty text instead of any folders.
        assertEquals(Arrays.asList("Image Folders", "No pictures found on this device"), AppRunner.visibleTexts(folders));

        // The picture screen is started directly with the extras the folder list would send, so
        // its empty grid is tested on its own.
        Intent intent = new Intent().putExtra("folderPath", CAMERA).putExtra("folderName", "Camera");
        Activity pictures = AppRunner.start(FolderINPicActivity.class.getName(), intent);
        RecyclerView recycler = laidOut(pictures, R.id.recycler);
        assertEquals(0, recycler.getAdapter().getItemCount());
    }

    @Test
    public void anIronSourceBannerOnTheFolderScreenSurvivesLeavingAndComingBack() {
        // Stores 3 under ad_type_banner in the preferences named after the package, which makes
        // this screen build the IronSource banner read below.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).edit()
                .putInt("ad_type_banner", 3).commit();
        Intent intent = new Intent().putExtra("folderPath", CAMERA).putExtra("folderName", "Camera");
        ActivityController<FolderINPicActivity> pictures = Robolectric.buildActivity(FolderINPicActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner is captured before the lifecycle cycle, so the check is on this same instance
        // and not on one rebuilt later.
        IronSourceBannerLayout banner = pictures.get().ironSourceBanner;

        // Drives a full stop and restart, as when the user leaves the screen and comes back.
        pictures.pause().stop().restart().start().resume();
        assertFalse(banner.isDestroyed());
    }
}
