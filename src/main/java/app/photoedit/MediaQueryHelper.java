/*
 * Holds an Activity and the fixed parts of a MediaStore query over external files. These are the
 * content URI, the columns to read, and one selection argument for the image media type.
 */
package app.photoedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

public class MediaQueryHelper {

    public Activity activity;
    /**
     * Covers every media type in one table, and rows differ by the MEDIA_TYPE column.
     */
    public static final Uri externalFilesUri = MediaStore.Files.getContentUri("external");

    @SuppressLint("InlinedApi")
    public static final String[] projection = new String[]{
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED
    };

    /**
     * The image media type is given as a string because MediaStore selection arguments are
     * strings.
     */
    public static final String[] selectionArgs = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    };

    public MediaQueryHelper(@NonNull Activity activity) {
        this.activity = activity;
    }
}
