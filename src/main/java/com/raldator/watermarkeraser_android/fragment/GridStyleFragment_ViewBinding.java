/*
 * Connects GridStyleFragment to its layout by finding style_recyclerView in source and storing it
 * in the recyclerView field. unbind clears that field and drops the fragment reference.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swpb.yc9.wqr.R;

public class GridStyleFragment_ViewBinding implements Unbinder {

    public GridStyleFragment target;

    @UiThread
    public GridStyleFragment_ViewBinding(GridStyleFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.style_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GridStyleFragment target = this.target;
        // Guards against a second unbind, which would otherwise run with no fragment to clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
