/*
 * Robolectric test of the home screen: each of its six buttons must start its own screen, checked
 * by the component class name of the started intent. A back press must then finish the home
 * screen.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.milenor.castingplayer.randomcall.gallery.Cast_Screen.MainSMActivity;
import com.milenor.castingplayer.randomcall.gallery.Projector.MainProjOptionActivity;
import com.milenor.castingplayer.randomcall.gallery.Video_Call.NameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreenAndBackClosesTheHomeScreen() {
        Activity main = AppRunner.start(MainActivity.class.getName(), new Intent());
        // Parallel arrays: clicking buttons[i] must start screens[i], so both must keep the same
        // order and length.
        int[] buttons = {R.id.hdvideomirror, R.id.randomcall, R.id.videoplayer, R.id.screencast, R.id.wpdirect, R.id.guidecast};
        Class<?>[] screens = {MainProjOptionActivity.class, NameActivity.class, MyGalleryActivity.class, MainSMActivity.class,
                WhatsDirectChat.class, MiraCastGuideActivity.class};

        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // screen started by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
