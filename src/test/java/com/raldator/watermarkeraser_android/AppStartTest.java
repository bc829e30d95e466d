/*
 * Runs the launch path from start to finish. The splash screen is built, its agree button is
 * tapped and the main looper is advanced so the splash's delayed hand-off fires. The intent it
 * starts is fed into a real MainActivity, whose four tab titles are checked. The decor view is
 * then drawn into a bitmap and saved as a PNG, and native graphics mode is needed so that drawing
 * and compression produce real pixels.
 */
package com.raldator.watermarkeraser_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The README's start command: boots the app, accepts the privacy notice on the splash (launch prefs written), follows
 * the splash to the main screen with its four tabs and writes a screenshot of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsAtTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles first so that work posted during setup has run before the agree button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.tv_agree).performClick();
        // Two seconds of looper time let the splash's delayed move to the main screen run. Without
        // it no next activity would be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("reached: " + next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The agree tap stores the app version, today's date as yyyy-MM-dd and a new-user flag.
        // The empty and false defaults make a missing write fail its check.
        assertEquals(AppUtils.getAppVersionName(), PreferenceUtil.getString("app_version", ""));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PreferenceUtil.getString("firstDay", ""));
        assertTrue(PreferenceUtil.getBoolean("newUser", false));

        // Building from the splash's own intent gives MainActivity whatever extras the splash
        // passed on.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String[] titles = {"去水印", "长截图", "宫格切图", "我的"};
        assertEquals(4, main.get().tabBar.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Each tab is a ViewGroup whose second child is its title TextView. The cast fails if
            // a tab's layout changes.
            TextView title = (TextView) ((ViewGroup) main.get().tabBar.getChildAt(i)).getChildAt(1);
            assertEquals(titles[i], title.getText().toString());
        }
        View root = main.get().getWindow().getDecorView();
        // setup() has already run layout, so the bitmap takes the decor view's real width and
        // height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream does not create parent folders, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }
}
