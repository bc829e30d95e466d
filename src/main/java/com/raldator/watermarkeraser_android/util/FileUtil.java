/*
 * Builds paths for saved screenshots, writes bitmaps as PNG files and turns paths into Uris. A
 * save goes to a folder under external storage with a random name. A path is looked up in the
 * MediaStore to get a content Uri, with a plain file Uri as the fallback.
 */
package com.raldator.watermarkeraser_android.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.raldator.watermarkeraser_android.app.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Records keep only file names: results live in "滚动截屏" at the external storage root, grid
 * pieces in its "Crop" sub-folder.
 */
public class FileUtil {

    /**
     * 根据文件路径获取媒体库Uri；媒体库中没有时返回文件Uri，路径为空时返回null
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Finds the image row whose DATA column equals the path. The first match's id gives the
        // content Uri.
        Cursor cursor = context.getContentResolver().query(mediaUri, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(mediaUri, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        // Reached when the query gives no cursor or no row, for example when the media store has
        // not indexed the file.
        return Uri.fromFile(new File(path));
    }

    public static String getAbsolutePath(String fileName) {
        // The directory and the name are joined with no separator, so getScrollShotDir's result
        // must end with one.
        return app.getInstance().getScrollShotDir() + fileName;
    }

    public static String getAbsoluteChildPath(String fileName) {
        return app.getInstance().getScrollShotDir() + "Crop/" + fileName;
    }

    public static boolean exist(String path) {
        return new File(path).exists();
    }

    /**
     * 保存图片到"滚动截屏"文件夹，失败返回null
     */
    public static File saveFile(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        if (!appDir.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // stream throws and the method returns null.
            appDir.mkdirs();
        }
        // A random UUID in each name keeps saves from overwriting one another.
        File file = new File(appDir, UUID.randomUUID().toString() + "_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
