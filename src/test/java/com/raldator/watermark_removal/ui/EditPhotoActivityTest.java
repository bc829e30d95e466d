/*
 * Robolectric tests of EditPhotoActivity with a sticker added through the image-pick flow:
 * dragging and saving it, a save that cannot write, and pinch scaling. Helpers write solid-colour
 * PNGs into the app's files folder and build one- and two-finger touch events. withSticker sets
 * the background path preference, starts the activity, answers its ACTION_PICK request with a blue
 * PNG and waits until the sticker is loaded. Glide is torn down after each test so its state does
 * not carry over.
 */
package com.raldator.watermark_removal.ui;

import static com.raldator.watermarkeraser_android.ScreenshotFlowTest.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActivityTest {

    /**
     * PNG is lossless, so decoded pixels keep the exact colours the tests compare against.
     */
    static File png(String name, int w, int h, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Two fingers on a line, spacing px apart. */
    static void pinch(View view, int action, float spacing) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits at x 10 and pointer 1 at 10 plus spacing, so the finger distance
            // equals spacing.
            coords[i].x = 10 + i * spacing;
            coords[i].y = 10;
        }
        // Both pointers travel in one event, so the view sees a pointer count of 2 with the given
        // action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The editor on a red picture, with one blue sticker added through the picker; it is selected. */
    static EditPhotoActivity withSticker() throws Exception {
        // Written before the activity is built, since setup runs its whole start-up at once.
        PreferenceUtil.put("customBg", png("bg.png", 200, 300, Color.RED).getPath());
        EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
        until(() -> activity.loadedImage != null);

        activity.findViewById(R.id.tv_edit_add_sticker).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the captured pick intent as if the user had chosen a 40 by 40 blue image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png("s.png", 40, 40, Color.BLUE))));
        // Waits for both the stored bitmap and the view's drawable, since loading finishes
        // asynchronously.
        until(() -> activity.stickerBitmaps.size() == 1 && activity.stickerViews.get(0).getDrawable() != null);
        return activity;
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void addDragAndSaveSticker() throws Exception {
        // Mounted external storage lets the save reach the shard folder checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditPhotoActivity activity = withSticker();
        assertEquals(View.VISIBLE, activity.selectionFrame.getVisibility());

        // The new sticker is selected, so one finger drags it and its stored place follows.
        View sticker = activity.stickerViews.get(0);
        float x = activity.stickerXList.get(0);
        float y = activity.stickerYList.get(0);
        // A move from 10,10 to 40,30, that is 30 by 20 pixels, must shift the stored position by
        // the same amounts, within 1 pixel.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
        touch(sticker, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(x + 30, activity.stickerXList.get(0), 1f);
        assertEquals(y + 20, activity.stickerYList.get(0), 1f);

        // A second tap while saving writes nothing more.
        activity.findViewById(R.id.tv_edit_save).performClick();
        activity.findViewById(R.id.tv_edit_save).performClick();
        // Saving is asynchronous, so the test polls until the next screen starts before reading
        // the folder.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shard").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The picture fills the image, the sticker is on it, the selection frame is not.
        assertEquals(Color.RED, pixels[0]);
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == Color.BLUE));
        assertTrue(IntStream.of(pixels).noneMatch(p -> p == activity.getColor(R.color.watermark_removal_frame)));
        assertEquals(View.VISIBLE, activity.toolsView.getVisibility());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndLetsTheUserSaveAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A file where the folder should be: nothing can be written under it.
        Environment.getExternalStorageDirectory().mkdirs();
        // createNewFile returns true only if nothing existed there, so this also confirms the
        // folder was absent.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shard").createNewFile());
        EditPhotoActivity activity = withSticker();
        activity.findViewById(R.id.tv_edit_save).performClick();
        // saving turning false marks the end of the failed attempt; then the toast text, no
        // started screen and a visible overlay are expected.
        until(() -> !activity.saving);
        assertEquals("存入相册失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
    }

    @Test
    public void pinchInSeveralMovesScalesByEndOverStartSpacing() throws Exception {
        EditPhotoActivity activity = withSticker();
        View sticker = activity.stickerViews.get(0);
        float scale = sticker.getScaleX();
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // ACTION_POINTER_DOWN with pointer index 1 in the action bits reports the second finger
        // landing 100 pixels from the first.
        pinch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        // The spacing steps through 92, 84, 76, 68 and 60, so the expected scale is 60 over the
        // starting 100, 0.6 times the original, with X and Y equal.
        for (int spacing = 92; spacing >= 60; spacing -= 8) {
            pinch(sticker, MotionEvent.ACTION_MOVE, spacing);
        }
        assertEquals(scale * 0.6f, sticker.getScaleX(), 0.001f);
        assertEquals(sticker.getScaleX(), sticker.getScaleY(), 0f);
    }
}
