package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Stand-in for the image-cropper library's crop view: shows an image, fitted and centred, with a
 * crop window over it. The window covers the whole image, or after a(w, h) the largest centred
 * area of that ratio. Dragging near its top or bottom edge moves that edge, dragging inside it
 * moves it; each move tells the listener the window in image pixels. getCroppedImage() returns
 * the window's pixels.
 */
public class CropImageView extends View {

    public enum Guidelines {
        /**
         * Only OFF exists here, while the library's Guidelines enum also has ON_TOUCH and ON.
         */
        OFF
    }

    /** Told the crop window (in image pixels) each time it moves. */
    public interface d_2 {
        void a(Rect rect);
    }

    private static final int NONE = 0, TOP = 1, BOTTOM = 2, MOVE = 3;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    /** The crop window in image pixels. */
    private final RectF window = new RectF();
    private int aspectX, aspectY;
    private d_2 moveListener;
    private int dragMode = NONE;
    private float lastY, lastX;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
        invalidate();
    }

    /** Loads the image off the main thread, then shows it. */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        new Thread(() -> {
            Bitmap loaded = null;
            // The whole image is decoded at full size, without the downsampling and EXIF rotation
            // that the library applies when loading from a uri.
            try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri)) {
                loaded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // A failed load is only printed, and the old image stays; the library instead
                // reports the error through its set-image-uri-complete listener.
                e.printStackTrace();
            }
            final Bitmap result = loaded;
            if (result != null) handler.post(() -> setImageBitmap(result));
        }).start();
    }

    /** A fixed aspect ratio for the crop window. */
    public void a(int aspectRatioX, int aspectRatioY) {
        this.aspectX = aspectRatioX;
        this.aspectY = aspectRatioY;
        resetWindow();
        invalidate();
    }

    /** Guidelines are not drawn by this stand-in. */
    public void setGuidelines(Guidelines guidelines) {
    }

    public void setOnSetCropOverlayMovedListener(d_2 listener) {
        this.moveListener = listener;
    }

    /** The pixels inside the crop window. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        Rect r = windowRect();
        if (r.width() <= 0 || r.height() <= 0) return null;
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private void resetWindow() {
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            float ratio = (float) aspectX / aspectY;
            float cw = Math.min(w, h * ratio);
            float ch = cw / ratio;
            window.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
        } else {
            // With no fixed ratio, the window starts over the whole image, whereas the library's
            // starting window keeps a margin inside the image.
            window.set(0, 0, w, h);
        }
    }

    private Rect windowRect() {
        Rect r = new Rect(Math.round(window.left), Math.round(window.top), Math.round(window.right), Math.round(window.bottom));
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    /** Image to view: scale, then offset. */
    private float scale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float offsetX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2f;
    }

    private float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) return;
        float s = scale(), ox = offsetX(), oy = offsetY();
        Matrix matrix = new Matrix();
        matrix.setScale(s, s);
        matrix.postTranslate(ox, oy);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        float l = ox + window.left * s, t = oy + window.top * s, r = ox + window.right * s, b = oy + window.bottom * s;
        float il = ox, it = oy, ir = ox + bitmap.getWidth() * s, ib = oy + bitmap.getHeight() * s;
        canvas.drawRect(il, it, ir, t, dimPaint);
        canvas.drawRect(il, b, ir, ib, dimPaint);
        canvas.drawRect(il, t, l, b, dimPaint);
        canvas.drawRect(r, t, ir, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float s = scale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float touch = 24 * getResources().getDisplayMetrics().density;
                float y = event.getY(), x = event.getX();
                float top = offsetY() + window.top * s, bottom = offsetY() + window.bottom * s;
                float left = offsetX() + window.left * s, right = offsetX() + window.right * s;
                // Only the top and bottom edges can be dragged here; the library also resizes from
                // the left and right edges and from the corners.
                if (Math.abs(y - top) <= touch && Math.abs(y - top) <= Math.abs(y - bottom)) {
                    dragMode = TOP;
                } else if (Math.abs(y - bottom) <= touch) {
                    dragMode = BOTTOM;
                } else if (y > top && y < bottom && x > left && x < right) {
                    dragMode = MOVE;
                } else {
                    dragMode = NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode == NONE) return false;
                float dx = (event.getX() - lastX) / s, dy = (event.getY() - lastY) / s;
                lastX = event.getX();
                lastY = event.getY();
                moveWindow(dx, dy);
                invalidate();
                if (moveListener != null) moveListener.a(windowRect());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveWindow(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float min = Math.min(h, 40f / scale());
        boolean fixed = aspectX > 0 && aspectY > 0;
        float ratio = fixed ? (float) aspectX / aspectY : 0f;
        if (dragMode == MOVE) {
            float ddx = Math.max(-window.left, Math.min(dx, w - window.right));
            float ddy = Math.max(-window.top, Math.min(dy, h - window.bottom));
            window.offset(ddx, ddy);
            return;
        }
        float top = window.top, bottom = window.bottom;
        if (dragMode == TOP) {
            top = Math.max(0, Math.min(top + dy, bottom - min));
        } else {
            bottom = Math.min(h, Math.max(bottom + dy, top + min));
        }
        if (fixed) {
            // The width follows the height around the same centre, as far as the image allows.
            float cx = window.centerX();
            float half = Math.min((bottom - top) * ratio / 2f, Math.min(cx, w - cx));
            float height = half * 2f / ratio;
            if (dragMode == TOP) top = bottom - height;
            else bottom = top + height;
            window.set(cx - half, top, cx + half, bottom);
        } else {
            window.top = top;
            window.bottom = bottom;
        }
    }
}
