package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the crop library's cropping image view: the crop area is the largest centred area
 * of the target aspect ratio; the image is scaled to cover it and centred on it.
 * cropAndSaveImage crops that area of the image, writes it to the output uri and reports it.
 */
public class GestureCropImageView extends TransformImageView {
    OverlayView overlayView;
    private float targetAspectRatio = 1f;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio > 0 ? ratio : 1f;
        if (overlayView != null) overlayView.setTargetAspectRatio(targetAspectRatio);
    }

    /** Scales and centres the image so that it covers the crop area. */
    public void setImageToWrapCropBounds() {
        onImageLaidOut();
    }

    /** The stand-in has no rotate gesture: nothing to switch. */
    public void setRotateEnabled(boolean enabled) {
    }

    @Override
    void onImageLaidOut() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        RectF crop = centredRect(getWidth(), getHeight(), targetAspectRatio);
        float scale = Math.max(crop.width() / bitmap.getWidth(), crop.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(crop.centerX() - bitmap.getWidth() * scale / 2f, crop.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(matrix);
    }

    /** The largest area of the ratio centred in a width x height box. */
    static RectF centredRect(float width, float height, float ratio) {
        float w = Math.min(width, height * ratio);
        float h = w / ratio;
        return new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
    }

    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        final Bitmap source = bitmap;
        final Uri output = outputUri;
        final float ratio = targetAspectRatio;
        new Thread(() -> {
            try {
                if (source == null || output == null) throw new IllegalStateException("no image to crop");
                RectF area = centredRect(source.getWidth(), source.getHeight(), ratio);
                int x = Math.round(area.left), y = Math.round(area.top);
                int w = Math.min(Math.round(area.width()), source.getWidth() - x);
                int h = Math.min(Math.round(area.height()), source.getHeight() - y);
                Bitmap cropped = Bitmap.createBitmap(source, x, y, w, h);
                try (OutputStream out = "file".equals(output.getScheme())
                        ? new FileOutputStream(new File(output.getPath()))
                        : getContext().getContentResolver().openOutputStream(output)) {
                    cropped.compress(format, quality, out);
                }
                mainHandler.post(() -> callback.onBitmapCropped(output, x, y, w, h));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onCropFailure(e));
            }
        }).start();
    }
}
