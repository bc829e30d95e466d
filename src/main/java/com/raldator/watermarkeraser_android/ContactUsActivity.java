/*
 * Static contact screen; the back icon is the only control given a click handler, and tapping it
 * finishes the activity.
 */
package com.raldator.watermarkeraser_android;

import android.os.Bundle;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.swpb.yc9.wqr.R;

public class ContactUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initClickListeners();
    }

    public void initClickListeners() {
        setOnClickListeners(new int[]{R.id.pop_icon,}, view -> {
            if (view.getId() == R.id.pop_icon) {
                finish();
            }
        });
    }
}
