/*
 * Each draw computes the largest rect of the set ratio inside the padded area, centres it, records
 * it in frame, and strokes one rect or circle per grid cell. The setters only store values, so
 * callers call update() afterwards to redraw.
 */
package com.raldator.watermarkeraser_android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.raldator.watermarkeraser_android.util.ImageSplitterUtil;

/**
 * 裁剪框
 * Drawn over the crop view: the crop area at the aspect ratio, centred, cut into numX x numY
 * cells. Each cell shows the border the saved piece will get (width and colour), as a ring when
 * round; with no border a thin white guide shows the cells.
 */
public class CropFrameView extends View {
    public float ratio = 1;
    public int numX = 3, numY = 3, borderColor = Color.WHITE, borderWidth;
    public boolean round;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the frame of the last draw in view coordinates.
     */
    public RectF frame = new RectF();

    public CropFrameView(Context context) {
        super(context);
    }

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setGrid(int numX, int numY) {
        this.numX = numX;
        this.numY = numY;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    /**
     * Needed after the setters, which don't invalidate on their own.
     */
    public void update() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || ratio <= 0 || numX <= 0 || numY <= 0) return;
        // The largest rect of the ratio (width / height) that fits.
        float frameWidth = Math.min(width, height * ratio);
        // For example, a 900x1200 area at ratio 1.5 gives frameWidth = min(900, 1800) = 900 and
        // frameHeight = 600, so the frame sits 300 below the top padding.
        float frameHeight = frameWidth / ratio;
        float left = getPaddingLeft() + (width - frameWidth) / 2;
        float top = getPaddingTop() + (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);

        // The stroke comes from ImageSplitterUtil.borderWidth for this frame width and
        // borderWidth; a result of 0 or less takes the white guide branch.
        float stroke = ImageSplitterUtil.borderWidth((int) frameWidth, borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (stroke > 0) {
            paint.setColor(borderColor);
            paint.setStrokeWidth(stroke);
        } else {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
            // Zeroing stroke makes the guide lines run on the cell edges rather than inset.
            stroke = 0;
        }
        // For example, a 900x600 frame at 3x3 gives 300x200 cells.
        float cellWidth = frameWidth / numX, cellHeight = frameHeight / numY;
        for (int row = 0; row < numY; row++) {
            for (int col = 0; col < numX; col++) {
                float cellLeft = left + col * cellWidth, cellTop = top + row * cellHeight;
                if (round) {
                    // The circle fits the shorter side: a radius of 100 for 300x200 cells.
                    float radius = Math.min(cellWidth, cellHeight) / 2;
                    // The radius shrinks by half the stroke because a stroke is centred on its
                    // path; this keeps the ring inside the cell.
                    canvas.drawCircle(cellLeft + cellWidth / 2, cellTop + cellHeight / 2, radius - stroke / 2, paint);
                } else {
                    // Insetting each side by half the stroke keeps neighbouring cells' borders
                    // from overlapping.
                    canvas.drawRect(cellLeft + stroke / 2, cellTop + stroke / 2,
                            cellLeft + cellWidth - stroke / 2, cellTop + cellHeight - stroke / 2, paint);
                }
            }
        }
    }
}
