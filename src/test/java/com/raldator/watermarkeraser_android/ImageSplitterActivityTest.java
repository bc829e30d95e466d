/*
 * Covers the grid-cut editor. A generated PNG goes in through the FILE_PATH extra, and a save
 * splits it into nine piece files under the screenshot folder. The save records them in Realm and
 * opens a result page, which puts them into the gallery. A second test sends broadcasts that
 * change the crop frame's grid, shape, ratio and border. The static png helper, which
 * LineSplicingActivityTest also uses, makes the input images, and ScreenshotFlowTest.until pumps
 * the main looper while background work finishes.
 */
package com.raldator.watermarkeraser_android;

import static com.raldator.watermarkeraser_android.ScreenshotFlowTest.until;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.util.RealmPhotoUtil;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.swpb.yc9.wqr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSplitterActivityTest {

    @Before
    public void grant() {
        // Permissions granted on the shadow application count as held by every activity built in
        // the test.
        shadowOf(getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A PNG of the given size under a temp dir, in one colour with a black top-left pixel. */
    static String png(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.setPixel(0, 0, Color.BLACK);
        // createTempFile picks a new file name on every call, so several images in one test never
        // overwrite each other.
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void saveWritesResultAndNinePiecesAndOpensTheResultPage() throws Exception {
        Intent intent = new Intent(getApplication(), ImageSplitterActivity.class)
                .putExtra("FILE_PATH", png(300, 300, Color.RED));
        ImageSplitterActivity activity = Robolectric.buildActivity(ImageSplitterActivity.class, intent).setup().get();
        // The image shows up later, not during setup. Waiting for the drawable keeps the save from
        // starting before there is anything to cut.
        until(() -> activity.cropImageView.getDrawable() != null);
        // A file where the pieces' folder should be: the save says it failed, and a later tap saves.
        File dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        File crop = new File(dir, "Crop");
        dir.mkdirs();
        // createNewFile returns true only if nothing named Crop exists yet, so the blocking file
        // is known to be in place.
        assertTrue(crop.createNewFile());
        // lastClickTime is a static double-tap guard. Zeroing it lets this click through whatever
        // was clicked earlier.
        BaseActivity.lastClickTime = 0;
        activity.findViewById(R.id.tv_save).performClick();
        // The editor keeps an isProcess flag while it saves. A false value marks the end of the
        // failed attempt, and the true default keeps the wait going while the key is missing.
        until(() -> !PreferenceUtil.getBoolean("isProcess", true));
        assertEquals(activity.getString(R.string.toast_save_fail), MainActivityTest.lastToast());
        assertTrue(crop.delete());
        BaseActivity.lastClickTime = 0;
        activity.findViewById(R.id.tv_save).performClick();
        // peek leaves the intent in the queue, so getNextStartedActivity below can still take it.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSaveCropActivity.class.getName(), next.getComponent().getClassName());
        List<PhotoRealmBean> records = RealmPhotoUtil.getInstance().getRealmDatabase();
        // Exactly one record means the failed first save stored nothing in Realm.
        assertEquals(1, records.size());
        PhotoRealmBean record = records.get(0);
        // createType 2 marks a grid-cut entry. The splicer test expects 1 and the crop flow
        // expects 0.
        assertEquals(2, record.realmGet$createType());
        // (Under Robolectric MediaStore's getBitmap hands back a stand-in bitmap, so only the files are checked.)
        assertTrue(new File(dir, record.realmGet$url()).exists());
        // The record keeps the piece names as one comma-joined string. Each name must match a file
        // under Crop next to the whole result image.
        String[] pieces = record.realmGet$urls().split(",");
        assertEquals(9, pieces.length);
        for (String piece : pieces) assertTrue(piece, new File(dir, "Crop/" + piece).exists());
        // The result intent's DATA carries the record, so it includes the last piece's name.
        assertTrue(next.getStringExtra("DATA").contains(pieces[8]));

        // The result page lists the pieces; save puts them into the gallery once.
        PictureSaveCropActivity page = Robolectric.buildActivity(PictureSaveCropActivity.class, next).setup().get();
        // ll_pieces holds one child view per piece.
        assertEquals(9, ((ViewGroup) page.findViewById(R.id.ll_pieces)).getChildCount());
        BaseActivity.lastClickTime = 0;
        page.findViewById(R.id.tv_save).performClick();
        assertTrue(page.saved);
        // Saving to the gallery collects ten paths, one more than the number of pieces, and sets
        // the saved flag.
        assertEquals(10, page.paths.size());
    }

    @Test
    public void styleAndColourBroadcastsChangeTheFrame() throws Exception {
        Intent intent = new Intent(getApplication(), ImageSplitterActivity.class)
                .putExtra("FILE_PATH", png(300, 300, Color.RED));
        ImageSplitterActivity activity = Robolectric.buildActivity(ImageSplitterActivity.class, intent).setup().get();
        // The style broadcast carries the grid's columns and rows, a round flag and an aspect
        // ratio. The activity copies each of them onto the crop frame view.
        activity.sendBroadcast(new Intent("graphic_screenshot_cut_grid_style").putExtra("NUM_X", 2)
                .putExtra("NUM_Y", 3).putExtra("IS_ROUND", false).putExtra("ASPECT_RATIO", 1.5f));
        // Broadcasts are delivered through the main looper, so nothing changes until it idles.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, activity.cropFrameView.numX);
        assertEquals(3, activity.cropFrameView.numY);
        assertFalse(activity.cropFrameView.round);
        assertEquals(1.5f, activity.cropFrameView.ratio, 0);

        // A tap on a swatch while the thickness is 0 picks its colour and a thickness of 2.
        RecyclerView colours = activity.borderColorFragment.recyclerView;
        // setup() has already laid out the list, so position 3, the fourth swatch, has a view
        // holder to click.
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(-3670016, activity.cropFrameView.borderColor);
        // Thickness step 1 in the fragment shows as a border width of 2 on the frame.
        assertEquals(2, activity.cropFrameView.borderWidth);
        assertEquals(1, activity.borderThicknessFragment.thickness);
    }
}
