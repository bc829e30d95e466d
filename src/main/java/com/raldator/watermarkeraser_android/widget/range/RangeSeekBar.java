/*
 * Draws a grey track, a blue filled part and a blue thumb at the value, with optional step marks
 * and the formatted value above the thumb. Progress is stored in value units. onDraw maps it to x,
 * and moveTo maps a touch x back, both over the track from getTrackLeft to getTrackLeft plus
 * getTrackWidth. setProgress reports with the user flag false, drags with true.
 */
package com.raldator.watermarkeraser_android.widget.range;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.swpb.yc9.wqr.R;

import eraser.ui.core.widget.range.OnRangeChangedListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 单滑块进度条
 * One thumb over rsb_min..rsb_max (0..100 unless the layout says otherwise), with the value shown
 * above the thumb. Every change, from code or from a drag, goes to onRangeChanged.
 */
public class RangeSeekBar extends View {
    public float minValue, maxValue, progress;
    /**
     * The "0" pattern shows whole numbers; for example 12.6 appears as 13.
     */
    public DecimalFormat indicatorFormat = new DecimalFormat("0");
    /**
     * Drawable resource ids, one per step mark.
     */
    public List<Integer> stepsDrawable;
    public OnRangeChangedListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float thumbRadius, textSize;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        minValue = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        maxValue = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        a.recycle();
        // Starts at the minimum, so the thumb begins at the track's left end.
        progress = minValue;
        thumbRadius = dp(10);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setIndicatorTextDecimalFormat(String format) {
        indicatorFormat = new DecimalFormat(format);
        invalidate();
    }

    public void setStepsDrawable(List<Integer> stepsDrawable) {
        this.stepsDrawable = stepsDrawable;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Kept within min..max; the listener hears it as a change not made by the user.
     */
    public void setProgress(float value) {
        progress = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, progress, progress, false);
    }

    public float getTrackLeft() {
        // The track is inset by the thumb radius at both ends, so the thumb stays inside the view
        // at min and max.
        return getPaddingLeft() + thumbRadius;
    }

    public float getTrackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the thumb's diameter plus two text heights above it: 20dp plus 2x12sp
        // plus padding.
        int height = (int) (thumbRadius * 2 + textSize * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getTrackLeft(), width = getTrackWidth();
        float centerY = getHeight() - getPaddingBottom() - thumbRadius;
        // For example, range 0..100, progress 25, left 30 and width 400 give x = 130. An empty
        // range pins the thumb to the left end instead of dividing by zero.
        float x = left + (maxValue > minValue ? (progress - minValue) / (maxValue - minValue) : 0) * width;
        paint.setStrokeWidth(dp(3));
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, centerY, left + width, centerY, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_1075e2_100));
        canvas.drawLine(left, centerY, x, centerY, paint);
        // The step marks are spread evenly from the start to the end of the track.
        if (stepsDrawable != null && stepsDrawable.size() > 1) {
            // Each mark is a 6dp square centred on the track.
            int half = (int) dp(3);
            for (int i = 0; i < stepsDrawable.size(); i++) {
                Drawable step = ContextCompat.getDrawable(getContext(), stepsDrawable.get(i));
                if (step == null) continue;
                // With 5 marks over width 400 they fall at 0, 100, 200, 300 and 400 past left; a
                // single mark is excluded by the size check, since the divisor would be 0.
                int stepX = (int) (left + width * i / (stepsDrawable.size() - 1));
                step.setBounds(stepX - half, (int) centerY - half, stepX + half, (int) centerY + half);
                step.draw(canvas);
            }
        }
        // The thumb reuses the blue colour still set on paint from the filled line.
        canvas.drawCircle(x, centerY, thumbRadius, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text sits 4dp above the thumb's top, centred on x.
        canvas.drawText(indicatorFormat.format(progress), x, centerY - thumbRadius - dp(4), paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches, so they go to the parent instead.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point also sets the value before the stop callback.
                moveTo(event.getX());
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void moveTo(float x) {
        float width = getTrackWidth();
        if (width <= 0) return;
        // For example, left 30, width 400 and x 230 give fraction 0.5, which is value 50 in
        // 0..100; touches past either end clamp to min or max.
        float fraction = Math.max(0, Math.min(1, (x - getTrackLeft()) / width));
        float value = minValue + fraction * (maxValue - minValue);
        // An unchanged value, as when dragging beyond an end, sends no callback; setProgress has
        // no such check.
        if (value == progress) return;
        progress = value;
        invalidate();
        // The same value is passed as both ends, with true marking a user change.
        if (listener != null) listener.onRangeChanged(this, progress, progress, true);
    }
}
