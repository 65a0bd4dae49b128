/*
 * Drives the start screen under Robolectric by tapping its views, then checks what it opens or
 * shows: the permission request, the no-connection dialog, the denied-permission dialog, the
 * rating dialog, the privacy page and the share chooser. Each test builds a fresh StartActivity
 * through startScreen and reads results back from the activity's shadow (started intents),
 * ShadowDialog (latest dialog) and ShadowToast (latest toast). Several tests reuse one screen
 * across steps, so each step depends on what the step before left behind, such as granted
 * permissions or an intent already taken off the started-activity queue.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The Robolectric application shared by the tests. Its shadow grants permissions, and its
     * package name builds the expected settings, store and share links.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void letsStartAsksForPermissionsThenForANetworkThenOpensTheHomeScreen() {
        StartActivity start = startScreen();

        // With no permissions granted, the first tap must ask for both of them. Robolectric
        // records the request with its code, 2 here, and also records the system's
        // request-permissions intent as a started activity.
        start.findViewById(R.id.letsstart).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, CAMERA}, request.requestedPermissions);
        // Reading that intent here takes it off the started-activity queue, so the null check
        // below shows only that no app screen followed the request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(start).getNextStartedActivity().getAction());
        assertNull(AppRunner.next(start));

        // Second step: permissions are now granted, but the connectivity shadow reports no active
        // network, so the tap must stop at the no-connection dialog.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, CAMERA);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept so the third step can restore it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start.findViewById(R.id.letsstart).performClick();
        Dialog noConnection = ShadowDialog.getLatestDialog();
        assertTrue(noConnection.isShowing());
        // OK only dismisses the dialog; no screen is opened after it.
        noConnection.findViewById(R.id.btn_ok).performClick();
        assertFalse(noConnection.isShowing());
        assertNull(AppRunner.next(start));

        // With the network back, the third tap passes both checks and opens MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        start.findViewById(R.id.letsstart).performClick();
        assertEquals(MainActivity.class, AppRunner.next(start).getClass());
    }

    @Test
    public void deniedPermissionsDialogGrantOpensTheAppSettingsAndCancelClosesIt() {
        StartActivity start = startScreen();
        start.findViewById(R.id.letsstart).performClick();
        // Drains the permission intent from the first tap, so the settings intent below is the
        // next one read.
        shadowOf(start).getNextStartedActivity();

        // denyPermissions reports a double denial, which must raise an AlertDialog.
        AlertDialog dialog = denyPermissions(start);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons dismiss the dialog through a posted handler message, so the main
        // looper is idled before checking that it closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens this app's own details page, addressed by a package: URI, and
        // a toast tells the user what to do there.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertEquals("Go to Permissions & Grant All Permissions", ShadowToast.getTextOfLatestToast());

        // A second denial on the same screen raises a new dialog; its negative button must close
        // it without starting anything.
        dialog = denyPermissions(start);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void rateDialogNeedsAStarThanksForLowRatingsAndOpensTheStoreForHighOnes() {
        StartActivity start = startScreen();
        Dialog dialog = openRateDialog(start);
        // The rating dialog's cancle button closes it unrated.
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());

        dialog = openRateDialog(start);
        // Submitting with zero stars keeps the dialog open and asks for a rating by toast.
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("No Any Rating is given", ShadowToast.getTextOfLatestToast());

        // Three stars count as a low rating: the dialog closes with a thanks toast and no store
        // page is opened.
        rate(dialog, 3);
        assertFalse(dialog.isShowing());
        assertEquals("Thanks for Rating us", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());

        // Five stars open the store app's market: page for this package. Activity checks are off
        // by default in Robolectric, so the market intent is recorded even though nothing resolves
        // it.
        rate(openRateDialog(start), 5);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(start).getNextStartedActivity().getDataString());
    }

    @Test
    public void fourStarsWithNoStoreAppOpenTheStoreWebPage() {
        // Only the web URL is registered with a browser. With checkActivities on, starting the
        // unresolved market intent throws, so a four-star rating must fall back to this web page.
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        PackageManager packageManager = app.getPackageManager();
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        StartActivity start = startScreen();

        rate(openRateDialog(start), 4);

        assertEquals(web, shadowOf(start).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyLinkOpensThePolicyPageAndShareOffersTheAppLink() {
        StartActivity start = startScreen();

        start.findViewById(R.id.policyapp).performClick();
        Intent policy = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://apps-policy.example/2022/11/privacy-policy.html", policy.getDataString());

        start.findViewById(R.id.shareme).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Screen Mirroring Android app:\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Launches StartActivity through AppRunner with an empty intent and casts the result so tests
     * can call its methods.
     */
    private static StartActivity startScreen() {
        return (StartActivity) AppRunner.start(StartActivity.class.getName(), new Intent());
    }

    /** The system's answer when the user denies both permissions. */
    private static AlertDialog denyPermissions(StartActivity start) {
        // Calls the permission callback directly, using request code 2 as the letsstart tap does
        // and denying both permissions; the caller gets back the dialog it raised, already checked
        // to be showing.
        start.onRequestPermissionsResult(2, new String[]{READ_EXTERNAL_STORAGE, CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static Dialog openRateDialog(StartActivity start) {
        // Returns whichever dialog showed last, so callers rely on the tap having shown the rating
        // dialog.
        start.findViewById(R.id.rateus).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void rate(Dialog dialog, int stars) {
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        // Submit comes after setRating, so it sees the chosen number of stars.
        dialog.findViewById(R.id.submit).performClick();
    }
}
