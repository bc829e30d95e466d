/*
 * Connects CutDiagramFragment to its layout. The constructor looks up the pager, button text, main
 * container, dot container and icon in source by id and stores each in the matching fragment
 * field. unbind nulls those same five fields and releases the fragment. findRequiredViewAsType is
 * given a field description to report when a view is absent or of the wrong type.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swpb.yc9.wqr.R;

public class CutDiagramFragment_ViewBinding implements Unbinder {

    public CutDiagramFragment target;

    @UiThread
    public CutDiagramFragment_ViewBinding(CutDiagramFragment target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tv_button'", TextView.class);
        target.llt_cut_main = Utils.findRequiredViewAsType(source, R.id.llt_cut_main, "field 'llt_cut_main'", LinearLayout.class);
        target.llt_point = Utils.findRequiredViewAsType(source, R.id.llt_point, "field 'llt_point'", LinearLayout.class);
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CutDiagramFragment target = this.target;
        // A repeated unbind throws IllegalStateException, because target was already cleared by
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.tv_button = null;
        target.llt_cut_main = null;
        target.llt_point = null;
        target.iv_icon = null;
    }
}
