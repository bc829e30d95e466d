/*
 * Runs the photo picker on a fake media store of two pictures in two buckets. The host activity
 * starts the picker through PhotoPickerBuilder, and the test rebuilds that intent as a real
 * PhotoPickerActivity. It then waits for the photos to load, taps two of them with single
 * selection and a maximum of 1, and confirms. Confirm must pass the one picked path to
 * LineSplicingActivity and finish. tap() lays out the list before each tap so the view holders
 * exist.
 */
package lib.common.ui.picker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermarkeraser_android.LineSplicingActivity;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.swpb.yc9.wqr.R;

import lib.common.ui.picker.builder.PhotoPickerBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** The media store, newest first: two pictures in two albums. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the order the picker asks for. Each requested column is mapped to its
            // slot in the row by its index in the four-column list, so a column outside those four
            // would give -1 and fail.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows are already newest first, by _ID 2 then 1. Each row holds id, path, bucket id
            // and bucket name.
            Object[][] rows = {{2L, "/sdcard/DCIM/b.png", "10", "DCIM"}, {1L, "/sdcard/Pictures/a.png", "20", "Pictures"}};
            for (Object[] row : rows) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) {
                    builder.add(row[Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME).indexOf(column)]);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void tap(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out. Here it is
        // given a 1080×1920 area.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Reset before each tap so the quick repeat does not count as a double click.
        BaseActivity.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void keepsOneSelectionAndHandsItOnToLineSplicing() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start(0) only records the intent on the host's shadow. The next line feeds it to a real
        // picker.
        PhotoPickerBuilder.with(host).setSelectMode(1).setMaxCount(1).setPickType(PhotoPickerBuilder.PICK_TYPE_LINE_SPLICING).start(0);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Photos load off the main thread. The loop polls for up to 10 s, running main-looper work
        // between sleeps.
        long deadline = System.currentTimeMillis() + 10000;
        while (picker.photos.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Two buckets give three albums in the picker's list.
        assertEquals(3, picker.albums.size());
        // Confirm stays disabled until something is picked.
        assertFalse(picker.tv_confirm.isEnabled());

        tap(picker.rv_photos, 0);
        // The second tap, with the maximum already reached, leaves the first pick (b.png) in
        // place.
        tap(picker.rv_photos, 1);
        assertEquals(Arrays.asList("/sdcard/DCIM/b.png"), picker.picked.pictures);
        assertTrue(picker.tv_confirm.isEnabled());

        BaseActivity.lastClickTime = 0;
        picker.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(LineSplicingActivity.class.getName(), next.getComponent().getClassName());
        // The selection travels under "EXTRA_RESULT_SELECTION" as a string list.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.png"), next.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
        assertTrue(picker.isFinishing());
    }
}
