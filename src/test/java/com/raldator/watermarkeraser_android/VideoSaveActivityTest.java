/*
 * Tests the screen that saves or copies a parsed video, against the pages server shared with
 * WatermarkActivityTest. start() registers a media-store provider in the test that records every
 * insert into inserted, so a test can check the row the save wrote. open() builds the activity
 * from the three extras and reads videoUrl when it runs, so a test may point videoUrl elsewhere
 * before calling it. Saves run off the main thread, so the tests poll the last toast with until
 * before they assert.
 */
package com.raldator.watermarkeraser_android;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.raldator.watermarkeraser_android.ScreenshotFlowTest.click;
import static com.raldator.watermarkeraser_android.MainActivityTest.lastToast;
import static com.raldator.watermarkeraser_android.ScreenshotFlowTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.swpb.yc9.wqr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoSaveActivityTest {
    /**
     * Serves /m.mp4. A new server on a free port is built for each test and stopped in stop().
     */
    private HttpServer pages;
    /**
     * Set per test in start(). The 404 test overwrites it before open().
     */
    private String videoUrl;

    /**
     * The media store as this app (targetSdk 29, legacy external storage) has it on a device: it takes the
     * file's path (_data), which Robolectric's scoped-storage fake refuses.
     */
    private final List<ContentValues> inserted = new ArrayList<>();

    @Before
    public void start() throws Exception {
        pages = WatermarkActivityTest.pages();
        videoUrl = "http://127.0.0.1:" + pages.getAddress().getPort() + "/m.mp4";
        // Marks external storage as mounted and grants both storage permissions, because the save
        // writes under DCIM/Camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Replaces the MediaStore authority for this test only. query and getType answer null, and
        // update and delete change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            // Returns the given uri unchanged, because the test needs no row id, only the recorded
            // values.
            public Uri insert(Uri uri, ContentValues values) { inserted.add(values); return uri; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @After
    public void stop() {
        pages.stop(0);
    }

    private VideoSaveActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSaveActivity.class)
                .putExtra("videoUrl", videoUrl).putExtra("imageUrl", "").putExtra("title", "猫咪视频");
        return Robolectric.buildActivity(VideoSaveActivity.class, intent).setup().get();
    }

    @Test
    public void saveDownloadsToCameraOnceAndCopyPutsTheUrlOnTheClipboard() throws Exception {
        VideoSaveActivity activity = open();
        click(activity, R.id.rtl_save);
        until(() -> "保存成功！".equals(lastToast()));
        // The file sits at DCIM/Camera/<title>.mp4 under external storage, and its bytes must
        // equal the served body.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/猫咪视频.mp4");
        assertEquals("MP4-BYTES", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The media row must carry the absolute file path in the _data column.
        assertEquals(file.getAbsolutePath(), inserted.get(0).getAsString(MediaStore.Video.Media.DATA));
        // A second save is answered at once with the "already saved" toast. No wait is needed.
        click(activity, R.id.rtl_save);
        assertEquals(activity.getString(R.string.toast_save_already), lastToast());
        // One fetch of /m.mp4 proves the repeated save did not download again.
        assertEquals(1, WatermarkActivityTest.videoHits.get());

        click(activity, R.id.rtl_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(videoUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backBeforeSavingClosesThePlayerThenAsksAndSureFinishes() {
        VideoSaveActivity activity = open();
        // Tapping the cover opens the inline player held in rtl_video.
        click(activity, R.id.iv_video);
        assertEquals(View.VISIBLE, activity.rtl_video.getVisibility());
        // The first back press only closes the player, and no cancel dialog appears yet.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.rtl_video.getVisibility());
        assertNull(activity.findViewById(R.id.btn_dialog_cancel_sure));
        // Later back presses open the cancel dialog. Cancel keeps the activity, and sure finishes
        // it.
        activity.onBackPressed();
        click(activity, R.id.btn_dialog_cancel_cancel);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(activity, R.id.btn_dialog_cancel_sure);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoAddressAnswering404EndsInSaveFailedWithNoMediaRow() throws Exception {
        // No context on the pages server matches /gone.mp4, so the HttpServer answers 404.
        videoUrl = "http://127.0.0.1:" + pages.getAddress().getPort() + "/gone.mp4";
        VideoSaveActivity activity = open();
        click(activity, R.id.rtl_save);
        until(() -> "保存失败！".equals(lastToast()));
        // A failed download must insert no media row and leave no partial file behind.
        assertTrue(inserted.isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/猫咪视频.mp4").exists());
        // After a failure, save is not treated as done: it starts a new download and shows
        // "开始下载！".
        click(activity, R.id.rtl_save);
        assertEquals("开始下载！", lastToast());
        // The second save's thread ends here, not while the next test resets the main looper.
        until(() -> "保存失败！".equals(lastToast()));
    }

    @Test
    public void downloadRefusesATitleThatLeavesTheCameraFolder() {
        VideoSaveActivity activity = open();
        // The title "../x" would resolve to DCIM/x.mp4, outside Camera. The call returns null
        // before any fetch, so videoHits stays 0.
        assertNull(VideoSaveActivity.downloadVideoToCamera(activity, videoUrl, "../x", null));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/x.mp4").exists());
        assertEquals(0, WatermarkActivityTest.videoHits.get());
    }
}
