/*
 * Connects BorderThicknessFragment to its layout by looking up the seekBar view in source and
 * storing it in the fragment's seekBar field. unbind clears that field and drops the fragment
 * reference.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.watermarkeraser_android.widget.range.RangeSeekBar;
import com.swpb.yc9.wqr.R;

public class BorderThicknessFragment_ViewBinding implements Unbinder {

    public BorderThicknessFragment target;

    @UiThread
    public BorderThicknessFragment_ViewBinding(BorderThicknessFragment target, View source) {
        this.target = target;

        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", RangeSeekBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BorderThicknessFragment target = this.target;
        // Unbinding twice throws IllegalStateException, because the first call already set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBar = null;
    }
}
