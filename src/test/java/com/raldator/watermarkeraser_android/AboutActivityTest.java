/*
 * Drives the settings tab of a freshly started main screen into the about screen. It then checks
 * the about screen's hidden version line and what the privacy entry does to three red-dot views.
 * The start and idle helpers come from MainActivityTest, so static dialog and click state is
 * cleared before MainActivity is built.
 */
package com.raldator.watermarkeraser_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.raldator.watermarkeraser_android.fragment.SettingFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings' about entry, About's name, version line and privacy point. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void settingsOpenAbout_quickTapsShowVersion_privacyHidesPoints() {
        MainActivity main = MainActivityTest.startMain();
        // Child 3 of the tab bar is the settings tab. Idling the looper lets the fragment switch
        // finish before the settings views are read.
        main.tabBar.getChildAt(3).performClick();
        MainActivityTest.idle(0);
        SettingFragment setting = main.settingFragment;
        setting.rootView.findViewById(R.id.ll_about).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("去水印", about.text_view_app_name.getText().toString());
        View appInfo = about.findViewById(R.id.llt_main);
        // Five taps leave the version hidden and the sixth shows it. startMain zeroes
        // AboutActivity.lastSecretTapTime, so taps from earlier tests don't change this count.
        for (int i = 0; i < 5; i++) appInfo.performClick();
        assertEquals(View.GONE, about.tvVersionCode.getVisibility());
        appInfo.performClick();
        assertEquals(View.VISIBLE, about.tvVersionCode.getVisibility());
        assertEquals("版本 1.0.0/2.9.1/v3.0.13/2.0.3", about.tvVersionCode.getText().toString());

        // The stand-in config has no privacy version ("0"): nothing is stored, the points still go.
        about.iv_point.setVisibility(View.VISIBLE);
        // The dots on the main screen and the settings fragment are made visible too. The checks
        // below then prove the privacy tap also reaches views outside the about screen.
        main.iv_point.setVisibility(View.VISIBLE);
        setting.iv_point.setVisibility(View.VISIBLE);
        about.findViewById(R.id.push_privacy).performClick();
        assertEquals(View.GONE, about.iv_point.getVisibility());
        assertEquals(View.GONE, main.iv_point.getVisibility());
        assertEquals(View.GONE, setting.iv_point.getVisibility());
        // Getting the default "none" back shows that the privacy tap wrote no HomeFragment_point
        // preference.
        assertEquals("none", PreferenceUtil.getString("HomeFragment_point", "none"));
        assertTrue(!about.isFinishing());
    }
}
