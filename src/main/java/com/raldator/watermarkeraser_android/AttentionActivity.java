/*
 * Static notice screen; the back icon is its only wired control and closes it.
 */
package com.raldator.watermarkeraser_android;

import android.os.Bundle;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.swpb.yc9.wqr.R;

public class AttentionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initClickListeners();
    }

    public void initClickListeners() {
        // The switch has one case, so any other id added to the array gets a listener that does
        // nothing.
        setOnClickListeners(new int[]{R.id.pop_icon,}, view -> {
            switch (view.getId()) {
                case R.id.pop_icon:
                    finish();
                    break;
            }
        });
    }
}
