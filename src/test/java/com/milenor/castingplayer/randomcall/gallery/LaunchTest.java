package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchingTheAppReachesStartActivity() {
        assertEquals(StartActivity.class, AppRunner.launch().getClass());
    }
}
