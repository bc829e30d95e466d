/*
 * Checks the photo viewer. Records arrive as a JSON list in the DATA extra, and the title shows
 * the page over the count. Save sends the current page to the media scanner once, back asks before
 * leaving unsaved work, and a grid-cut record opens its pieces in PictureLookItemActivity. The
 * look helper starts the viewer with MODIFY false, while one test builds it without that extra to
 * cover the default mode. Taps go through ScreenshotFlowTest.click so the double-tap guard never
 * drops them, and toasts are read with MainActivityTest.lastToast.
 */
package com.raldator.watermarkeraser_android;

import static android.os.Looper.getMainLooper;
import static com.raldator.watermarkeraser_android.ScreenshotFlowTest.click;
import static com.raldator.watermarkeraser_android.MainActivityTest.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.raldator.watermarkeraser_android.util.FileUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureLookActivityTest {

    static PictureLookActivity look(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureLookActivity.class).putExtra("MODIFY", false).putExtra("DATA", json);
        // setup() creates, starts and resumes the activity, so its views and title are ready when
        // it is returned.
        return Robolectric.buildActivity(PictureLookActivity.class, intent).setup().get();
    }

    @Test
    public void twoPhotosPageLoadAndSaveOnce() throws Exception {
        // Only a.png is written. The viewer still pages to b.png and saves that path.
        File a = new File(FileUtil.getAbsolutePath("a.png"));
        a.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(a)) {
            Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureLookActivity activity = look("[{\"url\":\"a.png\"},{\"url\":\"b.png\"}]");
        assertEquals("1/2", activity.tv_title.getText().toString());
        // The placeholder hides once the first image has loaded, and paging is checked only after
        // that.
        ScreenshotFlowTest.until(() -> activity.placeholderView.getVisibility() == View.GONE);
        assertTrue(activity.viewPager.scrollEnabled);
        activity.viewPager.setCurrentItem(1);
        assertEquals("2/2", activity.tv_title.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.tv_save);
        assertEquals(activity.getString(R.string.toast_save), lastToast());
        // The second save, from the other button, finds the page already saved and shows the
        // already-saved toast instead.
        click(activity, R.id.rtl_save);
        assertEquals(activity.getString(R.string.toast_save_already), lastToast());
        // The shadow media scanner keeps every path it was asked to scan, so a single entry means
        // a single save.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        // The page shown, 2/2, is the one saved.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(FileUtil.getAbsolutePath("b.png")));
    }

    @Test
    public void backBeforeSavingAsksFirst() {
        PictureLookActivity activity = look("[{\"url\":\"a.png\"}]");
        // With nothing saved yet, back opens a confirm dialog instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("您还未保存制作的图片", ((TextView) activity.findViewById(R.id.tv_dialog_tips)).getText().toString());
        // Tapping btn_dialog_cancel_sure in that dialog finishes the activity.
        click(activity, R.id.btn_dialog_cancel_sure);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inTheDefaultModeSaveSavesAndBackThenLeaves() {
        // There is no MODIFY extra here, so back finishes at once after a save.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureLookActivity.class).putExtra("DATA", "[{\"url\":\"a.png\"}]");
        PictureLookActivity activity = Robolectric.buildActivity(PictureLookActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.tv_save);
        assertEquals(activity.getString(R.string.toast_save), lastToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(FileUtil.getAbsolutePath("a.png")));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridCutPhotoTapOpensItsPieces() {
        // createType 2 with a urls list marks a grid-cut record whose page opens its pieces when
        // tapped.
        PictureLookActivity activity = look("[{\"url\":\"g.png\",\"urls\":\"p0.png,p1.png,p2.png\",\"createType\":2}]");
        // The bars come back once the 280 ms fade-in ends; only then does a tap open the pieces.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        // Each page view is tagged with its position, so tag 0 is the first page.
        activity.viewPager.findViewWithTag(0).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureLookItemActivity.class.getName(), item.getComponent().getClassName());
        // The pieces are passed on as the same comma-joined string.
        assertEquals("p0.png,p1.png,p2.png", item.getStringExtra("DATA"));
        PictureLookItemActivity items = Robolectric.buildActivity(PictureLookItemActivity.class, item).setup().get();
        assertEquals("1/3", items.tv_title.getText().toString());
        // Moving to index 2 shows 3/3, which shows the title is the position plus one over the
        // number of pieces.
        items.viewPager.setCurrentItem(2);
        assertEquals("3/3", items.tv_title.getText().toString());
    }
}
