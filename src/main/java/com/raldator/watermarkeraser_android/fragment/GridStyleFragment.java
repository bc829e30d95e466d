/*
 * Shows a horizontal strip of grid layout choices. initView fills styles through initStyles, then
 * hands the list to a GridStyleAdapter on the bound RecyclerView. Each entry carries an icon, an X
 * and a Y count, a rounded flag and an aspect ratio.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.adapter.GridStyleAdapter;
import com.raldator.watermarkeraser_android.bean.GridStyleBean;
import com.swpb.yc9.wqr.R;

import lib.common.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GridStyleFragment extends BaseFragment {


    @BindView(R.id.style_recyclerView)
    public RecyclerView recyclerView;

    public GridStyleAdapter adapter;

    public List<GridStyleBean> styles;

    @Override
    public  int getLayoutId() {
        return R.layout.fragment_grid_style;
    }

    @Override
    public void initView(Bundle bundle) {

        // Must run before the adapter is built, since styles is passed to its constructor.
        initStyles();

        adapter = new GridStyleAdapter(getContext(), styles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

    }

    public final void initStyles() {
        // The list is recreated on each call, so the twelve entries are never appended twice.
        // Entries come in pairs sharing one grid size, with isRound true first and then false.
        styles = new ArrayList<>();
        addStyle(R.mipmap.icon_style_3_3_round, 3, 3, true);
        addStyle(R.mipmap.icon_style_3_3, 3, 3, false);
        addStyle(R.mipmap.icon_style_2_2_round, 2, 2, true);
        addStyle(R.mipmap.icon_style_2_2, 2, 2, false);
        addStyle(R.mipmap.icon_style_1_2_round, 1, 2, true);
        addStyle(R.mipmap.icon_style_1_2, 1, 2, false);
        addStyle(R.mipmap.icon_style_1_3_round, 1, 3, true);
        addStyle(R.mipmap.icon_style_1_3, 1, 3, false);
        addStyle(R.mipmap.icon_style_2_3_round, 2, 3, true);
        addStyle(R.mipmap.icon_style_2_3, 2, 3, false);
        // Only these last two entries pass an aspect ratio, 1.5; every other entry gets 1 from the
        // four-argument overload.
        addStyle(R.mipmap.icon_style_rectangle_2_3_round, 2, 3, true, 1.5f);
        addStyle(R.mipmap.icon_style_rectangle_2_3, 2, 3, false, 1.5f);
    }

    /**
     * Same as the five-argument form with aspectRatio fixed at 1. styles must already exist, or
     * the add throws NullPointerException.
     */
    public final void addStyle(int res, int numX, int numY, boolean isRound) {
        GridStyleBean bean = new GridStyleBean();
        bean.iconRes = res;
        bean.numX = numX;
        bean.numY = numY;
        bean.isRound = isRound;
        bean.aspectRatio = 1;
        styles.add(bean);
    }

    public final void addStyle(int res, int numX, int numY, boolean isRound, float aspectRatio) {
        GridStyleBean bean = new GridStyleBean();
        bean.iconRes = res;
        bean.numX = numX;
        bean.numY = numY;
        bean.isRound = isRound;
        bean.aspectRatio = aspectRatio;
        styles.add(bean);
    }
}
