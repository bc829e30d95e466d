/*
 * A WebChromeClient that takes a page's full-screen view, such as a playing video, out of the
 * WebView and into a separate FrameLayout. When that view is shown it hides the WebView and the
 * status bar and forces landscape, and hiding it reverses each of these steps. setContext and
 * setCustomWebView (or the subclass's init) must supply the Activity and both views before the
 * first onShowCustomView. customView is shared state: non-null means full screen.
 */
package com.raldator.watermarkeraser_android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.raldator.watermarkeraser_android.view.picker.CustomWebView;

public abstract class CustomWebChromClient extends WebChromeClient {

    /**
     * 设置显示webView的Window视图
     */
    public void setCustomWebView(CustomWebView customWebView) {
        // Both views are dereferenced without checks in showCustomView and hideCustomView.
        this.webView = customWebView.getWebView();
        this.fullScreenLayout = customWebView.getFullScreenLayout();
    }

    public WebView webView;

    public FrameLayout fullScreenLayout;

    /**
     * 全屏区域需要铺满的VideoView
     */
    public View customView;

    /**
     * 显示全屏播放
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // init is the subclass's chance to provide webView and fullScreenLayout when
        // setCustomWebView was never called.
        if (webView == null || fullScreenLayout == null) {
            init();
        }
        showCustomView(view, callback);
    }

    /**
     * 取消播放，回到网页
     */
    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        hideCustomView();
    }

    /**
     * 回调此类以通知主机自定义视图被取消。
     */
    public CustomViewCallback customCallback;

    public void hideCustomView() {
        // Nothing is shown, so a hide call has nothing to undo and does nothing.
        if (customView == null)
            return;
        setStatusBarVisibility(true);
        customView.setVisibility(View.GONE);
        // This removes every child of the layout, not only customView.
        fullScreenLayout.removeAllViews();
        customView = null;
        fullScreenLayout.setVisibility(View.GONE);
        // An exception thrown by the engine's callback is printed and swallowed, so the WebView is
        // still made visible and orientation is still reset.
        try {
            customCallback.onCustomViewHidden();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setVisibility(View.VISIBLE);
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    //设置隐藏webview,并显示全屏区域视图
    private void showCustomView(View view, CustomViewCallback callback) {
        // Only one custom view is kept: a second request is refused at once by reporting it
        // hidden, and the first view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        setStatusBarVisibility(false);
        fullScreenLayout.addView(view);
        customView = view;
        // Kept so hideCustomView can tell the engine the view was closed.
        customCallback = callback;
        webView.setVisibility(View.GONE);
        fullScreenLayout.setVisibility(View.VISIBLE);
        fullScreenLayout.bringToFront();
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * 状态栏显示或不显示
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags changes only the FLAG_FULLSCREEN bit given as the mask: 0 clears it and shows
        // the status bar, FLAG_FULLSCREEN sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) context).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setBarVisible(visible);
    }

    /**
     * Subclass hook for its own bars, called with the same value as the status bar change.
     */
    public abstract void setBarVisible(boolean visible);

    public boolean webIsFullScreen() {
        return customView != null;
    }


    /**
     * Cast to Activity in three places, so a non-Activity context throws ClassCastException.
     */
    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Called only from onShowCustomView, and only when a view is still missing.
     */
    public abstract void init();
}
