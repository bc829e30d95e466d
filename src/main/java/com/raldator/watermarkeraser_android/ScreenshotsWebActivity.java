package com.raldator.watermarkeraser_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.CustomWebChromClient;
import com.raldator.watermarkeraser_android.view.picker.CustomWebView;
import com.swpb.yc9.wqr.R;

import f.a.b.e1.a;

/**
 * Shows the link from "urlstr". The bottom button starts the capture: the red frame marks the
 * page, and the end button draws the whole page into one bitmap and hands it to CropActivity.
 */
public class ScreenshotsWebActivity extends BaseActivity {
    public ImageView back_icon;
    public LinearLayout ll_url_show;
    public TextView tv_url;
    public TextView tv_web_title;
    public LinearLayout ll_web;
    public RelativeLayout rl_red_stroke;
    public ConstraintLayout cl_end;
    public ImageView iv_reload;
    public ConstraintLayout cl_bottom;

    public CustomWebView customWebView;
    public WebView webView;
    public WebChromClient webChromClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screenshots_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 截整页需在创建WebView之前开启
        WebView.enableSlowWholeDocumentDraw();
        customWebView = new CustomWebView(this);
        ll_web.addView(customWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = customWebView.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webChromClient = new WebChromClient();
        webChromClient.setContext(this);
        webView.setWebChromeClient(webChromClient);

        String url = getIntent().getStringExtra("urlstr");
        tv_url.setText(url);
        // A link typed without a scheme ("www.…") gets http:// in front.
        webView.loadUrl(URLUtil.guessUrl(url));
        setCapturing(false);
        setOnClickListeners(new int[]{R.id.back_icon, R.id.iv_reload, R.id.cl_bottom, R.id.cl_end}, view -> {
            if (BaseActivity.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.iv_reload:
                    webView.reload();
                    break;
                case R.id.cl_bottom:
                    setCapturing(true);
                    break;
                case R.id.cl_end:
                    capture();
                    setCapturing(false);
                    break;
            }
        });
    }

    /**
     * 截屏中显示红框和结束按钮，否则显示开始按钮
     */
    public final void setCapturing(boolean capturing) {
        rl_red_stroke.setVisibility(capturing ? View.VISIBLE : View.GONE);
        cl_end.setVisibility(capturing ? View.VISIBLE : View.GONE);
        cl_bottom.setVisibility(capturing ? View.GONE : View.VISIBLE);
    }

    /**
     * The bitmap is as wide as the page area and as tall as the scaled page, or the page area
     * when the page is shorter.
     */
    public final void capture() {
        int height = Math.max((int) (webView.getContentHeight() * webView.getScale()), customWebView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(customWebView.getWidth(), height, Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        Bundle bundle = new Bundle();
        bundle.putBinder("bitmap", new a(bitmap));
        startActivity(new Intent(this, CropActivity.class).putExtras(bundle));
    }

    @Override
    public void onBackPressed() {
        // 全屏播放时先退出全屏
        if (webChromClient.webIsFullScreen()) {
            webChromClient.hideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        ll_web.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Full-screen video covers the page area and hides the bars; the page title goes to the
     * title bar.
     */
    public class WebChromClient extends CustomWebChromClient {
        @Override
        public void init() {
            setCustomWebView(customWebView);
        }

        @Override
        public void setBarVisible(boolean visible) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            ((View) back_icon.getParent()).setVisibility(visibility);
            ll_url_show.setVisibility(visibility);
            ((View) cl_bottom.getParent()).setVisibility(visibility);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tv_web_title.setText(title);
        }
    }
}
