/*
 * A tab page whose layout is fragment_scroll_shot and whose one button starts
 * ContentScreenshotsActivity.
 */
package core.watermark.eraser.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.raldator.watermarkeraser_android.ContentScreenshotsActivity;
import com.swpb.yc9.wqr.R;

import lib.common.ui.base.BaseFragment;

/**
 * 长截图 tab: opens the web long-screenshot screen.
 */
public class ScrollShotFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scroll_shot;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setOnClickListeners(new int[]{R.id.rtl_go_scroll_shot}, view -> {
            // A tap is dropped whenever isFastClick returns true.
            if (isFastClick()) return;
            startActivity(new Intent(requireActivity(), ContentScreenshotsActivity.class));
        });
    }
}
