/*
 * Robolectric test of the cast guide screen, reached from the home screen's guidecast button. It
 * checks that both guide strings are visible, that the three ad slots exist with their view types,
 * and that back finishes the guide.
 */
package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiraCastGuideActivityTest {

    @Test
    public void guideShowsBothTextsWithAdSlotsAndBackFinishes() {
        Activity main = AppRunner.start(MainActivity.class.getName(), new Intent());
        main.findViewById(R.id.guidecast).performClick();
        Activity guide = AppRunner.next(main);
        List<String> texts = AppRunner.visibleTexts(guide);
        assertTrue(texts.contains(guide.getString(R.string.cast_guide_1)));
        assertTrue(texts.contains(guide.getString(R.string.cast_guide_2)));
        // The view types matter: two slots must be LinearLayouts and the third a NativeAdLayout
        // for the ad code that fills them.
        assertTrue(guide.findViewById(R.id.adap_container) instanceof LinearLayout);
        assertTrue(guide.findViewById(R.id.admobNative) instanceof LinearLayout);
        assertTrue(guide.findViewById(R.id.native_ad_container) instanceof NativeAdLayout);
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
