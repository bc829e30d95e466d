/*
 * Shows a horizontal strip of border color choices. initView fills the bean list through
 * initBorderColors and addBorderColor, then hands that list to a BorderColorAdapter on the bound
 * RecyclerView. The recyclerView field must already be bound when initView runs, because initView
 * sets its layout manager and adapter.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.adapter.BorderColorAdapter;
import com.raldator.watermarkeraser_android.bean.BorderColorBean;
import com.swpb.yc9.wqr.R;

import lib.common.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BorderColorFragment extends BaseFragment {


    @BindView(R.id.color_recyclerView)
    public RecyclerView recyclerView;

    public BorderColorAdapter adapter;

    public List<BorderColorBean> beans;

    @Override
    public  int getLayoutId() {
        return R.layout.fragment_border_color;
    }

    @Override
    public void initView(Bundle bundle) {

        // Runs first so beans is filled before it is passed to the adapter constructor; skipping
        // it would hand the adapter a null list.
        initBorderColors();

        adapter = new BorderColorAdapter(getContext(), beans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public final void initBorderColors() {
        // A new list is made on each call, so calling initBorderColors again replaces the eleven
        // entries rather than appending a second set.
        beans = new ArrayList<>();
        addBorderColor(R.drawable.shape_border_color_1, -1);
        addBorderColor(R.drawable.shape_border_color_2, -1118482);
        addBorderColor(R.drawable.shape_border_color_3, -14474461);
        addBorderColor(R.drawable.shape_border_color_4, -3670016);
        addBorderColor(R.drawable.shape_border_color_5, -7500);
        addBorderColor(R.drawable.shape_border_color_6, -16725976);
        addBorderColor(R.drawable.shape_border_color_7, -10836481);
        addBorderColor(R.drawable.shape_border_color_8, -16753720);
        addBorderColor(R.drawable.shape_border_color_9, -16294);
        addBorderColor(R.drawable.shape_border_color_10, -19276);
        addBorderColor(R.drawable.shape_border_color_11, -697605);
    }

    /**
     * Pairs a drawable resource with a color int in a new bean and appends it to beans.
     * initBorderColors must create the list first, or the add throws NullPointerException.
     */
    public final void addBorderColor(int res, int color) {
        BorderColorBean bean = new BorderColorBean();
        bean.res = res;
        bean.color = color;
        beans.add(bean);
    }
}
