/*
 * Runs the splash screen twice under Robolectric, with the stored "app_version" preference linking
 * the two launches. The first launch refuses the privacy notice and checks that the activity
 * finishes, starts nothing and stores no version. The test then stores the current version name
 * itself. A second launch then shows no notice and goes on to MainActivity.
 */
package com.raldator.watermarkeraser_android;

import static com.raldator.watermarkeraser_android.MainActivityTest.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Refusing the privacy notice, and a later launch that skips it (AppStartTest accepts it). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each started activity can
     * be read only once.
     */
    static Intent nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void refuseFinishes_andStoredVersionSkipsTheNotice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_refuse).performClick();
        // Waits 1500 ms of posted work first, so a delayed finish or a delayed start would already
        // have happened.
        idle(1500);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
        // An empty result with an empty default shows the refusal stored nothing under that key.
        assertEquals("", PreferenceUtil.getString("app_version", ""));

        // Storing the running version name marks the notice as accepted for the next launch.
        PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull("no notice", second.findViewById(R.id.tv_agree));
        idle(1500);
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }
}
