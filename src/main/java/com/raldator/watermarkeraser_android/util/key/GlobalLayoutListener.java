package com.raldator.watermarkeraser_android.util.key;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root's visible frame. The part of the window below the visible frame is taken as
 * the keyboard; the listener hears only when that height changes.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public View rootView;
    public OnKeyboardChangedListener listener;
    public int keyboardHeight;

    public GlobalLayoutListener(View rootView, OnKeyboardChangedListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int rootViewVisibleHeight = rect.height();
        // 屏幕高度减去可见区域底部即为键盘高度
        int height = rootView.getRootView().getHeight() - rect.bottom;
        // A gap of less than a sixth of the screen is a bar, not a keyboard.
        if (height < rootView.getRootView().getHeight() / 6) {
            height = 0;
        }
        if (height == keyboardHeight) {
            return;
        }
        int oldHeight = keyboardHeight;
        keyboardHeight = height;
        listener.onChange(height > 0, height, oldHeight, rootViewVisibleHeight);
    }
}
