package com.raldator.watermarkeraser_android;

import static com.raldator.watermarkeraser_android.MainActivityTest.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J1: the privacy notice on the first launch, and the way on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static Intent nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgree_writesLaunchPrefsAndReachesMainWithFourTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull("the notice shows", splash.findViewById(R.id.tv_agree));
        splash.findViewById(R.id.tv_agree).performClick();
        idle(1500);

        assertEquals(AppUtils.getAppVersionName(), PreferenceUtil.getString("app_version", ""));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PreferenceUtil.getString("firstDay", ""));
        assertTrue(PreferenceUtil.getBoolean("newUser", false));
        Intent intent = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(4, main.tabBar.getChildCount());
        String[] titles = {"去水印", "长截图", "宫格切图", "我的"};
        for (int i = 0; i < 4; i++) {
            TextView title = (TextView) ((android.view.ViewGroup) main.tabBar.getChildAt(i)).getChildAt(1);
            assertEquals(titles[i], title.getText().toString());
        }
    }

    @Test
    public void refuseFinishes_andStoredVersionSkipsTheNotice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_refuse).performClick();
        idle(1500);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
        assertEquals("", PreferenceUtil.getString("app_version", ""));

        PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull("no notice", second.findViewById(R.id.tv_agree));
        idle(1500);
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }
}
