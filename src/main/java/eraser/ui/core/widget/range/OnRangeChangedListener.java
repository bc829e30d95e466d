package eraser.ui.core.widget.range;

import com.raldator.watermarkeraser_android.widget.range.RangeSeekBar;

/**
 * Callbacks of RangeSeekBar: a drag reports its start, every value change and its stop.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
