/*
 * Follows the scroll screenshot path. ContentScreenshotsActivity checks a typed address and keeps
 * a history of it, and ScreenshotsWebActivity captures the page and passes a bitmap to
 * CropActivity. CropActivity saves a JPEG, records it in Realm and opens PictureLookActivity. A
 * second test feeds CropActivity an image file and checks its square crop. The class also provides
 * the click and until helpers that other tests import.
 */
package com.raldator.watermarkeraser_android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.util.RealmPhotoUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.RealmResults;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotFlowTest {

    /**
     * Zeroing the static lastClickTime first means calls made one right after another are never
     * dropped as double taps.
     */
    static void click(Activity activity, int id) {
        BaseActivity.lastClickTime = 0;
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until done holds (20 s at most); background threads run meanwhile. */
    public static void until(Callable<Boolean> done) throws Exception {
        // Wall-clock time bounds the loop because background threads run in real time, not on the
        // looper's fake clock.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            // The 50 ms sleep gives background threads real time to move forward between idles.
            Thread.sleep(50);
        }
        // The final check turns a timeout into an assertion failure instead of a silent pass.
        assertTrue(done.call());
    }

    static void open(ContentScreenshotsActivity activity, String text) {
        activity.editText.setText(text);
        // Taps through click, so the double-tap guard never swallows the open.
        click(activity, R.id.tv_open);
    }

    static List<String> history(ContentScreenshotsActivity activity) {
        List<String> texts = new ArrayList<>();
        // Reads the tag texts in view order. The newest entry comes first, as the history check
        // below shows.
        for (int i = 0; i < activity.fbl_history.getChildCount(); i++) {
            texts.add(((TextView) activity.fbl_history.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString());
        }
        return texts;
    }

    @Test
    public void linkOpensWebWhoseCaptureIsCroppedSavedAndViewed() throws Exception {
        ContentScreenshotsActivity content = Robolectric.buildActivity(ContentScreenshotsActivity.class).setup().get();
        // A full address with a scheme opens the web screen and passes the typed text unchanged in
        // urlstr.
        open(content, "https://a.example.com");
        Intent web = shadowOf(content).getNextStartedActivity();
        assertEquals(ScreenshotsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://a.example.com", web.getStringExtra("urlstr"));
        open(content, "www.b.example.com/x");
        // An address without a scheme is also accepted. Its intent is taken off the queue so the
        // invalid-input check starts with an empty queue.
        shadowOf(content).getNextStartedActivity();
        assertEquals(Arrays.asList("www.b.example.com/x", "https://a.example.com"), history(content));
        // Text that is not an address only shows a toast: nothing starts and the history stays at
        // two entries.
        open(content, "not a url");
        assertEquals(content.getString(R.string.toast_into_url), MainActivityTest.lastToast());
        assertNull(shadowOf(content).getNextStartedActivity());
        assertEquals(2, history(content).size());
        // Clearing empties the history and hides its block.
        click(content, R.id.img_history_clear);
        assertEquals(View.GONE, content.ll_history.getVisibility());
        assertEquals(0, history(content).size());

        ScreenshotsWebActivity webActivity = Robolectric.buildActivity(ScreenshotsWebActivity.class, web).setup().get();
        assertEquals("https://a.example.com", webActivity.tv_url.getText().toString());
        // Lets work posted during setup run before the bottom bar is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        click(webActivity, R.id.cl_bottom);
        assertEquals(View.VISIBLE, webActivity.rl_red_stroke.getVisibility());
        // After cl_bottom has shown rl_red_stroke, cl_end ends the capture and starts
        // CropActivity.
        click(webActivity, R.id.cl_end);
        Intent crop = shadowOf(webActivity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The bitmap travels inside a binder extra, not as a parcelled bitmap. Its width must
        // equal the web view's width.
        Bitmap shot = ((f.a.b.e1.a) crop.getExtras().getBinder("bitmap")).a();
        assertEquals(webActivity.customWebView.getWidth(), shot.getWidth());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // A file where the folder should be: the save says it failed, and a later tap saves.
        File dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        // Only the parent folder is made, which leaves the folder's own name free for the blocking
        // file.
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        click(cropActivity, R.id.tv_save);
        // 300 ms lets the save's posted result run before its toast is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(cropActivity.getString(R.string.toast_save_fail), MainActivityTest.lastToast());
        // A failed save starts no viewer.
        assertNull(shadowOf(cropActivity).getNextStartedActivity());
        assertTrue(dir.delete());
        click(cropActivity, R.id.tv_save);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // The screen still draws what it shows after the save.
        View root = cropActivity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Exactly one file is written. Its first two bytes, FF D8, are the JPEG start marker.
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        RealmResults<PhotoRealmBean> rows = RealmPhotoUtil.getInstance().getRealmDatabase();
        assertEquals(1, rows.size());
        assertEquals(files[0].getName(), rows.get(0).realmGet$url());
        // createType 0 marks a plain crop save.
        assertEquals(0, rows.get(0).realmGet$createType());
        Intent look = shadowOf(cropActivity).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertTrue(look.getStringExtra("DATA").contains(files[0].getName()));

        // A third tap saves nothing new: the folder still holds one file and no viewer starts.
        click(cropActivity, R.id.tv_save);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, files[0].getParentFile().listFiles().length);
        assertNull(shadowOf(cropActivity).getNextStartedActivity());
    }

    @Test
    public void imageFileCropsSquareUnderNext() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("FILE_PATH", png.getPath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Opened with FILE_PATH, the button reads next instead of save.
        assertEquals(activity.getString(R.string.next), activity.tv_save.getText().toString());
        // The crop view loads its image later, and getCroppedImage stays null until it has one.
        until(() -> activity.cropImageView.getCroppedImage() != null);
        Bitmap cropped = activity.cropImageView.getCroppedImage();
        // A square crop of the 200 by 100 image is limited by its height, which gives 100 by 100.
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
    }
}
