package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Stand-in for the crop library's image view base: setImageUri(src, dst) loads the source image
 * off the main thread and tells the listener whether it loaded; dst is where a crop is written.
 */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    /** Images larger than this on a side are loaded subsampled. */
    private static final int MAX_SIDE = 4096;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    TransformImageListener transformImageListener;
    Bitmap bitmap;
    Uri outputUri;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.transformImageListener = listener;
    }

    public void setImageUri(final Uri imageUri, final Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        new Thread(() -> {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = open(imageUri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                // Unlike uCrop, which sizes its limit from the display and turns the bitmap by the
                // file's EXIF orientation, this halves the size until the longer side is at most
                // 4096 pixels and applies no rotation.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                Bitmap loaded;
                try (InputStream in = open(imageUri)) {
                    loaded = BitmapFactory.decodeStream(in, null, options);
                }
                if (loaded == null) throw new IllegalArgumentException("cannot decode " + imageUri);
                mainHandler.post(() -> {
                    bitmap = loaded;
                    setImageBitmap(loaded);
                    onImageLaidOut();
                    if (transformImageListener != null) transformImageListener.onLoadComplete();
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (transformImageListener != null) transformImageListener.onLoadFailure(e);
                });
            }
        }).start();
    }

    InputStream open(Uri uri) throws Exception {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        return getContext().getContentResolver().openInputStream(uri);
    }

    /** Places the image once it or the view size changed. */
    void onImageLaidOut() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onImageLaidOut();
    }
}
