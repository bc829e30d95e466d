/*
 * Exercises the strip splicer. Images reach LineSplicingActivity as a string list extra, and the
 * seek bar and the plus and minus buttons set the strip height. A save writes one combined image,
 * adds a Realm record with createType 1 and starts PictureLookActivity. The open helper builds the
 * activity and keeps it in a field that click and the asserts read, so each test calls open before
 * anything else. Storage permission is covered both when granted up front and when granted after
 * the in-app explanation dialog.
 */
package com.raldator.watermarkeraser_android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static com.raldator.watermarkeraser_android.ImageSplitterActivityTest.png;
import static com.raldator.watermarkeraser_android.ScreenshotFlowTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.util.RealmPhotoUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineSplicingActivityTest {
    /**
     * Set by open and read by click and the asserts. Each test runs on a new instance, so the
     * activity never carries over.
     */
    private LineSplicingActivity activity;

    /**
     * Clears the shared double-tap guard before every tap so that quick taps in a row all
     * register.
     */
    private void click(int id) {
        BaseActivity.lastClickTime = 0;
        activity.findViewById(id).performClick();
    }

    /**
     * The paths go in under EXTRA_RESULT_SELECTION in the given order, which the sort test later
     * reverses.
     */
    private LineSplicingActivity open(String... paths) {
        Intent intent = new Intent(getApplication(), LineSplicingActivity.class)
                .putStringArrayListExtra("EXTRA_RESULT_SELECTION", new ArrayList<>(Arrays.asList(paths)));
        return activity = Robolectric.buildActivity(LineSplicingActivity.class, intent).setup().get();
    }

    @Test
    public void saveSplicesTheFirstImageAndTheNextOnesStrip() throws Exception {
        shadowOf(getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The second image is scaled to 200 wide (200 high); 14% of it is 28.
        open(png(200, 100, Color.RED), png(100, 100, Color.BLUE));
        // The saved image checked below is 128 high. That is the 100-pixel first image plus a
        // 28-pixel strip from the scaled second one.
        assertEquals(14, activity.lineHeight);
        click(R.id.tv_save);
        // The save finishes off the main thread, and a started activity is the sign that it is
        // done.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), next.getComponent().getClassName());
        // DATA is a JSON list of records. Its first url is the saved file's name, which must match
        // the first Realm row.
        List<PhotoRealmBean> sent = new Gson().fromJson(next.getStringExtra("DATA"), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
        String name = sent.get(0).realmGet$url();
        PhotoRealmBean record = RealmPhotoUtil.getInstance().getRealmDatabase().get(0);
        assertEquals(name, record.realmGet$url());
        assertEquals(1, record.realmGet$createType());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the image header, which gives the size without decoding
        // any pixels. The file sits under the app's scroll shot folder.
        BitmapFactory.decodeFile(app.getInstance().getScrollShotDir() + name, options);
        // The output is 200 wide, the width of the first image, because the second image is scaled
        // to that width.
        assertEquals(200, options.outWidth);
        assertEquals(128, options.outHeight);
    }

    @Test
    public void aSaveTapAfterThePermissionDialogAndAGrantSaves() throws Exception {
        // No permissions are granted yet, so the first save tap shows an explanation dialog
        // instead of saving.
        open(png(100, 100, Color.RED), png(100, 100, Color.BLUE));
        click(R.id.tv_save);
        click(R.id.tvKnow);
        // tvKnow dismisses the dialog, and 1.5 s of looper time lets the permission request that
        // follows go out.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The request used code 100, the code fed to onRequestPermissionsResult below. The shadow
        // also records it as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Granting on the shadow application makes later permission checks pass. The call below
        // reports the same result to the activity.
        shadowOf(getApplication()).grantPermissions(activity.permissions);
        activity.onRequestPermissionsResult(100, activity.permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With the permissions held, the same tap now saves and opens PictureLookActivity.
        click(R.id.tv_save);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PictureLookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heightStopsAtItsBoundsAndSortModeReverses() throws Exception {
        String first = png(100, 100, Color.RED), second = png(100, 100, Color.BLUE);
        open(first, second);
        activity.seekBar.setProgress(3);
        // A progress of 3 gives a height of 5, and pressing minus at 5 keeps it at 5, so 5 is the
        // floor.
        assertEquals(5, activity.lineHeight);
        click(R.id.img_del);
        assertEquals(5, activity.lineHeight);
        activity.seekBar.setProgress(100);
        click(R.id.img_add);
        // Progress 100 followed by plus stays at 100, which is the ceiling. At that height the
        // adapter's ratio reads 1.
        assertEquals(100, activity.lineHeight);
        assertEquals(1f, activity.adapter.ratio, 0);

        TextView save = activity.findViewById(R.id.tv_save);
        click(R.id.img_line_sort);
        // The sort button relabels save as complete, which marks sort mode.
        assertEquals(activity.getString(R.string.complete), save.getText().toString());
        click(R.id.ll_sort);
        // ll_sort reverses the list, so the second path now comes first.
        assertEquals(second, activity.beans.get(0).path);
        click(R.id.tv_save);
        // In sort mode a save tap only leaves sort mode and restores the label. The empty
        // started-activity queue after idling shows that no save ran.
        assertEquals(activity.getString(R.string.save), save.getText().toString());
        shadowOf(getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }
}
