package com.raldator.watermarkeraser_android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldator.watermarkeraser_android.bean.LineSplicingBean;

import java.util.List;

/**
 * 台词拼接工具
 * One image at the first image's width: the first image whole, then the bottom ratio of every
 * later image, each scaled to that width first.
 */
public class LineScreenshotCutUtil {
    public static LineScreenshotCutUtil instance;
    /**
     * The result being built or last built, and the source being drawn; Clean frees both.
     */
    public Bitmap bitmap, source;

    public static synchronized LineScreenshotCutUtil getInstance() {
        if (instance == null) instance = new LineScreenshotCutUtil();
        return instance;
    }

    public Bitmap getScreenSpot(List<LineSplicingBean> beans, float ratio) {
        if (beans == null || beans.isEmpty()) return null;
        // Sizes first, so the result is allocated once.
        int width = 0, height = 0;
        int[] stripHeights = new int[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(beans.get(i).path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) continue;
            if (i == 0) {
                width = options.outWidth;
                stripHeights[i] = options.outHeight;
            } else {
                // e.g. a 500x1000 image after a 1000 wide one scales to 2000 high; at 0.14 the
                // strip is 280.
                stripHeights[i] = (int) (options.outHeight * ((float) width / options.outWidth) * ratio);
            }
            height += stripHeights[i];
        }
        if (width <= 0 || height <= 0) return null;

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int top = 0;
        for (int i = 0; i < beans.size(); i++) {
            if (stripHeights[i] <= 0) continue;
            source = BitmapFactory.decodeFile(beans.get(i).path);
            if (source == null) continue;
            // The part of the source that the strip shows, measured in the source's own pixels.
            int srcStrip = i == 0 ? source.getHeight()
                    : Math.min(source.getHeight(), Math.round(stripHeights[i] * (float) source.getWidth() / width));
            Rect src = new Rect(0, source.getHeight() - srcStrip, source.getWidth(), source.getHeight());
            canvas.drawBitmap(source, src, new Rect(0, top, width, top + stripHeights[i]), paint);
            top += stripHeights[i];
            source.recycle();
            source = null;
        }
        return bitmap;
    }

    public void Clean() {
        if (source != null) source.recycle();
        if (bitmap != null) bitmap.recycle();
        source = null;
        bitmap = null;
    }
}
