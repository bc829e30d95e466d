package com.raldator.watermarkeraser_android.util.key;

/**
 * 软键盘弹出/收起的回调
 */
public interface OnKeyboardChangedListener {
    /**
     * @param isShow                键盘是否显示
     * @param keyboardHeight        当前键盘高度
     * @param keyboardOldHeight     上次键盘高度
     * @param rootViewVisibleHeight 根布局可见高度
     */
    void onChange(boolean isShow, int keyboardHeight, int keyboardOldHeight, int rootViewVisibleHeight);
}
