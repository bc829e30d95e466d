/*
 * Connects BorderColorFragment to its layout. The constructor finds the color_recyclerView view in
 * source and stores it in the fragment's recyclerView field, and unbind later clears that field
 * and releases the held fragment.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swpb.yc9.wqr.R;

public class BorderColorFragment_ViewBinding implements Unbinder {

    public BorderColorFragment target;

    @UiThread
    public BorderColorFragment_ViewBinding(BorderColorFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.color_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BorderColorFragment target = this.target;
        // A second unbind finds target already null and fails with IllegalStateException instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
