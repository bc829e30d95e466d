/*
 * Covers the main screen: tab switching and fragment visibility, the two-press exit and fragment
 * wiring after the activity is recreated. It also covers each tab's entries starting their screens
 * and the tips, times-dialog and reward flow. The class also provides helpers that other tests
 * use. idle advances the main looper's fake clock, lastToast reads the newest toast's text,
 * resetStatics clears static dialog and click state, and startMain builds a MainActivity after
 * that reset. Static fields live on from test to test, so setUp and startMain both clear them
 * before anything is built.
 */
package com.raldator.watermarkeraser_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lib.common.ui.base.BaseFragment;

/** Tabs and the double back; tips, times dialog, reward and granted uses. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Advances the main looper's fake clock by ms and runs every task due by then. A value of 0
     * runs only the tasks already due.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The text of the latest toast; ToastUtils posts it and shows it in a view of its own. */
    public static String lastToast() {
        idle(0);
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. Otherwise the text is read from the toast's
        // own view through its android.R.id.message TextView.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The shell's static dialog and click state outlives one test's activities. */
    static void resetStatics() {
        DialogUtil.isShow = false;
        DialogUtil.isAnylayer = false;
        DialogUtil.tryCount2 = 0;
        // updateDialogShown and lastSecretTapTime are cleared so that MainActivity and
        // AboutActivity behave as they do on a first start.
        MainActivity.updateDialogShown = false;
        AboutActivity.lastSecretTapTime = 0;
        BaseActivity.lastClickTime = 0;
        BaseFragment.lastClickTime = 0;
    }

    static MainActivity startMain() {
        resetStatics();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling once after setup lets fragment transactions and posts queued during creation
        // finish before callers read fragments.
        idle(0);
        return main;
    }

    @Before
    public void setUp() {
        resetStatics();
    }

    @Test
    public void tabsShowTheirFragments_andDoubleBackExits() {
        MainActivity main = startMain();
        // Tab 0 is shown at start, before any click.
        assertTrue(main.fragments.get(0).isVisible());
        // Visiting the tabs out of order makes each switch hide a different fragment. Exactly one
        // fragment, the clicked tab's, must be visible after each switch.
        for (int i : new int[]{3, 1, 2, 0}) {
            main.tabBar.getChildAt(i).performClick();
            idle(0);
            assertEquals(i, main.currentTab);
            for (int j = 0; j < 4; j++) {
                assertEquals("tab " + i + " fragment " + j, i == j, main.fragments.get(j).isVisible());
            }
        }

        // App code reads the wall clock: a press "long ago" is set, not waited for.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Moving the last press 1.5 s back makes the next press count as a first press again, so
        // it does not exit.
        main.lastBackPressTime -= 1500;
        main.onBackPressed();
        assertFalse("more than 1 s apart", main.isFinishing());
        // A second press within the window finishes the activity, and the toast checked below is
        // the exit hint.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.toast_exist_app), lastToast());
    }

    @Test
    public void cutDiagramPagesShowInItsPagerAfterTheScreenIsRecreated() {
        // Built without startMain, though setUp has already cleared the statics. The 100 ms idles
        // let the tab switch and the recreation settle.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().tabBar.getChildAt(2).performClick();
        idle(100);
        // recreate destroys the activity and builds it again from its saved state, so its
        // fragments come back restored.
        controller.recreate();
        idle(100);
        MainActivity main = controller.get();
        main.tabBar.getChildAt(2).performClick();
        idle(100);
        ViewPager pager = main.cutDiagramFragment.viewpager;
        // The parent check proves that both restored pages sit in the new pager and not in the
        // destroyed activity's views.
        assertEquals(pager, main.cutDiagramFragment.firstPage.requireView().getParent());
        assertEquals(pager, main.cutDiagramFragment.secondPage.requireView().getParent());
    }

    /** The intent last started for the given screen, skipping others (permission requests). */
    static Intent started(MainActivity main, Class<?> screen) {
        Intent found = null;
        // Drains the whole started-activity queue and keeps the last match. Later calls therefore
        // see only intents started after this call.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
        }
        return found;
    }

    @Test
    public void tabEntriesHandOnToTheirScreens() {
        MainActivity main = startMain();
        View video = main.watermarkFragment.rootView.findViewById(R.id.rtl_video_watermark);
        video.performClick();
        // The video entry asks the activity for permissions with code 100. Feeding back a granted
        // result lets it start WatermarkActivity.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(100, main.watermarkFragment.permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(started(main, WatermarkActivity.class));

        // The image entry asks for storage first: refused, it only tells why.
        View image = main.watermarkFragment.rootView.findViewById(R.id.rtl_image_watermark);
        BaseFragment.lastClickTime = 0;
        image.performClick();
        // The image entry uses request code 1, and its result goes straight to the fragment.
        main.watermarkFragment.onRequestPermissionsResult(1, main.watermarkFragment.permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("存储权限：用于获取图片资源！", lastToast());
        assertNull(started(main, SimplePhotoActivity.class));
        // Once the permissions are held by the application, the next tap starts the picker without
        // asking again.
        shadowOf(main.getApplication()).grantPermissions(main.watermarkFragment.permissions);
        BaseFragment.lastClickTime = 0;
        image.performClick();
        Intent photo = started(main, SimplePhotoActivity.class);
        assertNull("no licence key", photo.getStringExtra("security"));

        main.tabBar.getChildAt(1).performClick();
        idle(0);
        BaseFragment.lastClickTime = 0;
        // The permissions granted above still hold, so the scroll shot entry starts its screen
        // directly.
        main.scrollShotFragment.rootView.findViewById(R.id.rtl_go_scroll_shot).performClick();
        assertNotNull(started(main, ContentScreenshotsActivity.class));
    }

    @Test
    public void tipsLeadToTimesDialog_secondRewardTimeoutGrantsUses() {
        MainActivity main = startMain();
        TextView know = main.findViewById(R.id.tv_know);
        assertNotNull("the tips show on the first tab", know);
        know.performClick();
        assertTrue("counting down: the click is ignored", DialogUtil.isShow);
        // 5.5 s of fake time runs the countdown out, and the button's label then changes.
        idle(5500);
        assertEquals("我知道了", know.getText().toString());
        know.performClick();
        // 1.5 s lets the dismissal finish before the static flag is checked.
        idle(1500);
        assertFalse(DialogUtil.isShow);

        View get = main.findViewById(R.id.rtl_get);
        assertNotNull("no uses left: the times dialog shows", get);
        get.performClick();
        // 6.5 s covers the first reward attempt. It ends with a network error toast, stores 0 uses
        // and keeps the over-tips view hidden.
        idle(6500);
        assertEquals(main.getString(R.string.net_error), lastToast());
        assertEquals(0, PreferenceUtil.getInt("times", -1));
        assertEquals(View.GONE, main.cl_show_ad_over_tips.getVisibility());

        get.performClick();
        // The second attempt grants a positive number of uses, shows that count in the over-tips
        // view and sets tryCount2 back to 0.
        idle(6500);
        int times = PreferenceUtil.getInt("times", 0);
        assertTrue(times > 0);
        assertEquals("恭喜获取" + times + "次提取次数", main.tv_number.getText().toString());
        assertEquals(View.VISIBLE, main.cl_show_ad_over_tips.getVisibility());
        assertEquals(0, DialogUtil.tryCount2);

        // startMain runs resetStatics again, so the tips' once-per-launch rule does not rest on
        // the fields that method clears.
        MainActivity again = startMain();
        assertNull("the tips show once per launch", again.findViewById(R.id.tv_know));
    }
}
