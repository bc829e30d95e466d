/*
 * Shows fragment_cut_page_one through BaseFragment's inflate-and-bind flow; initView is empty, so
 * its views get no setup here.
 */
package lib.common.ui.page;

import android.os.Bundle;

import com.swpb.yc9.wqr.R;

import lib.common.ui.base.BaseFragment;

/**
 * 宫格切图 tab, page 0: grid cut.
 */
public class CutPageOneFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cut_page_one;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }
}
