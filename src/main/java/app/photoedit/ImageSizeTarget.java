/*
 * Receives the decoded bitmap from Glide and scales its size to fit within 350 px wide and 700 px
 * tall, keeping the aspect ratio. It then posts an ImageLayoutRunnable with that size to the UI
 * thread.
 */
package app.photoedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageSizeTarget extends CustomTarget<Bitmap> {
    public final EditPhotoActivity activity;
    public final String path;

    public ImageSizeTarget(EditPhotoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // 250x250 is kept when the bitmap has no positive width and height.
        int[] size = new int[]{250, 250};
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > 0 && height > 0) {
                // Width is capped first, then height, with integer division; e.g. 700x2000 becomes
                // 350x1000, then 245x700.
                if (width > 350) {
                    height = height * 350 / width;
                    width = 350;
                }
                if (height > 700) {
                    width = width * 700 / height;
                    height = 700;
                }
                size = new int[]{width, height};
            }
        }
        Log.e("StickerLayout", "10" + "size=" + size[0] + "/" + size[1]);
        activity.runOnUiThread(new ImageLayoutRunnable(this, size));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
