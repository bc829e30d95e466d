/*
 * A frame with a full-size WebView and a black full-size layer stacked over it. The layer starts
 * gone, and callers reach both children through the getters.
 */
package com.raldator.watermarkeraser_android.view.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页视图：一个WebView和一个铺满的全屏区域（用于网页视频全屏播放，平时隐藏）
 */
public class CustomWebView extends FrameLayout {
    public WebView webView;
    public FrameLayout fullScreenLayout;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenLayout = new FrameLayout(context);
        fullScreenLayout.setBackgroundColor(Color.BLACK);
        fullScreenLayout.setVisibility(GONE);
        // It is added after the WebView, so when made visible it draws on top and covers the page.
        addView(fullScreenLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public WebView getWebView() {
        return webView;
    }

    public FrameLayout getFullScreenLayout() {
        return fullScreenLayout;
    }
}
