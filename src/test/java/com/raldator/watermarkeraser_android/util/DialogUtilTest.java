/*
 * Checks DialogUtil.setPermission on an AttentionActivity. The explanation dialog of a type shows
 * only once, and a second call while one is open adds nothing. count walks the decor view tree to
 * find how many tvContent views are attached, which is how the test tells an open dialog from a
 * closed one. Confirming runs the callback and stores a per-screen flag, and later calls of the
 * same type only show a toast.
 */
package com.raldator.watermarkeraser_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldator.watermarkeraser_android.AttentionActivity;
import com.raldator.watermarkeraser_android.MainActivityTest;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The permission explanation dialog of one type shows once, and never two at a time. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /**
     * Counts views with the id anywhere in the tree, the root included. For example, a root and
     * two children, one of them matching, give 1.
     */
    static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    @Test
    public void permissionDialogShowsOnce_thenOnlyTheToast() {
        // Resets the static state that other tests may have left set, so the first call here can
        // open a dialog.
        DialogUtil.isAnylayer = false;
        BaseActivity.lastClickTime = 0;
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // A one-element array lets the anonymous callback count confirmations.
        int[] confirmed = {0};
        OnClickCallBack callBack = new OnClickCallBack() {
            @Override
            public void OnConfirm() {
                confirmed[0]++;
            }

            @Override
            public void OnRejection() {
            }
        };

        DialogUtil.setPermission(activity, 5, callBack);
        // Type 6 arrives while the type-5 dialog is still open, so only one content view exists.
        DialogUtil.setPermission(activity, 6, callBack);
        assertEquals("a second call while one is open shows nothing", 1, count(decor, R.id.tvContent));
        assertEquals("存储权限：用于选取本地图片！", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());

        activity.findViewById(R.id.tvKnow).performClick();
        // Lets the dialog's dismissal and callback, posted up to 1500 ms later, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, confirmed[0]);
        // Confirming stores true under "CutDiagramFragment" and clears isAnylayer.
        assertTrue(PreferenceUtil.getBoolean("CutDiagramFragment", false));
        assertFalse(DialogUtil.isAnylayer);
        assertEquals(0, count(decor, R.id.tvContent));

        // Type 5 again, with the flag stored, opens no dialog and only shows the settings toast.
        DialogUtil.setPermission(activity, 5, callBack);
        assertEquals(0, count(decor, R.id.tvContent));
        assertEquals("请到系统设置中开启存储权限！", MainActivityTest.lastToast());
    }
}
