/*
 * ScrollView whose touch scrolling can be turned off at runtime through setScroll.
 */
package com.raldator.watermark_removal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public boolean scrollable = true;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When scrolling is off, each touch event is reported as consumed without reaching
        // ScrollView's own handling, so touch does not scroll or fling the view.
        if (this.scrollable) {
            return super.onTouchEvent(motionEvent);
        }
        return true;
    }

    public void setScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
