/*
 * A frame holding one OriginImageView that fills it, with a ScaleGestureDetector that scales that
 * child about the pinch centre. Touches go to the detector and then to the frame's own handling.
 * OriginImageView decodes the file with Glide and, once the bitmap is shown, reports its width and
 * height to its listener.
 */
package com.raldator.watermarkeraser_android.widget.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * One page of the picture viewers: the whole image fitted to the page, pinch zoom up to the
 * max scale. A tap reaches the page's click listener.
 */
public class PicturePreviewPageView extends FrameLayout {
    public OriginImageView originImageView;
    /**
     * At the default of 1 the clamp allows no zoom until setMaxScale raises it.
     */
    public float maxScale = 1f;
    public ScaleGestureDetector scaleDetector;

    public PicturePreviewPageView(Context context) {
        super(context);
        originImageView = new OriginImageView(context);
        addView(originImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 以双指中心缩放，范围 1 到 maxScale
                float scale = Math.max(1f, Math.min(maxScale, originImageView.getScaleX() * detector.getScaleFactor()));
                // The pivot follows the current focus; for example, a factor of 1.2 at scale 2
                // with maxScale 3 gives 2.4 about that point.
                originImageView.setPivotX(detector.getFocusX());
                originImageView.setPivotY(detector.getFocusY());
                originImageView.setScaleX(scale);
                originImageView.setScaleY(scale);
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public OriginImageView getOriginImageView() {
        return originImageView;
    }

    /**
     * The string the image source returns is loaded as a file path.
     */
    public void setOriginImage(f.a.b.k1.a.c.a imageSource) {
        originImageView.load(imageSource.a());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Super then consumes the stream only when the frame
        // is clickable, as setting a click listener makes it; otherwise later pinch events stop
        // arriving after ACTION_DOWN.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Loads the file's bitmap and tells the listener its size once it is shown.
     */
    public static class OriginImageView extends ImageView {
        public f.a.b.k1.a.c.b onImageEventListener;

        public OriginImageView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
        }

        public void setOnImageEventListener(f.a.b.k1.a.c.b listener) {
            this.onImageEventListener = listener;
        }

        public void load(String path) {
            // A CustomTarget with no size asks for the original size, so the listener gets the
            // file's full pixel size; the request is tied to this view's context.
            Glide.with(getContext()).asBitmap().load(new File(path)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    setImageBitmap(resource);
                    if (onImageEventListener != null) {
                        onImageEventListener.a(resource.getWidth(), resource.getHeight());
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Clearing swaps in the placeholder so the view no longer shows a bitmap Glide
                    // may reuse.
                    setImageDrawable(placeholder);
                }
            });
        }
    }
}
