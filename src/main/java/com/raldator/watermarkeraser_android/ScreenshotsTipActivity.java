/*
 * A fixed help screen whose only handler is on back_icon, which closes it.
 */
package com.raldator.watermarkeraser_android;

import android.os.Bundle;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.swpb.yc9.wqr.R;

/**
 * 长截图使用说明
 */
public class ScreenshotsTipActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screenshots_tip;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setOnClickListeners(new int[]{R.id.back_icon}, view -> finish());
    }
}
