package com.raldator.watermark_removal.ui;

import android.os.Bundle;

import app.photoedit.IndexedItem;

import org.greenrobot.eventbus.EventBus;

/**
 * The "saved" screen after an edit. Leaving it posts event 90, which closes the photo screen.
 */
public class SaveActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_watermark_removal_save;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.tv_save_back).setOnClickListener(v -> leave());
        findViewById(R.id.tv_save_done).setOnClickListener(v -> leave());
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        EventBus.getDefault().post(new IndexedItem(90, null));
        finish();
    }
}
