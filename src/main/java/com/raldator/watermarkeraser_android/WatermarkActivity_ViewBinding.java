/*
 * Connects the seven view fields of a WatermarkActivity to views found by id in an inflated source
 * view, and later clears them. The constructor needs the layout already inflated, since each
 * lookup reads from it. unbind then nulls the same seven fields and drops the target, so one
 * binding object serves a single bind and unbind.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swpb.yc9.wqr.R;

/**
 * Binds WatermarkActivity's link box, uses counter, guide, banner container, tips, close and
 * clear views by id.
 */
public class WatermarkActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. Null afterwards marks the binding as cleared, which is how a second
     * unbind is detected.
     */
    public WatermarkActivity target;

    @UiThread
    public WatermarkActivity_ViewBinding(WatermarkActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type.
        target.edit_view = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'edit_view'", EditText.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.rtl_guide = Utils.findRequiredViewAsType(source, R.id.rtl_guide, "field 'rtl_guide'", RelativeLayout.class);
        target.banner_container_chuanshanjia = Utils.findRequiredViewAsType(source, R.id.banner_container_chuanshanjia, "field 'banner_container_chuanshanjia'", FrameLayout.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the field once into a local lets the null check and the clearing of this.target
        // act on the same value.
        WatermarkActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the activity keeps no references to the bound views.
        target.edit_view = null;
        target.tv_number = null;
        target.rtl_guide = null;
        target.banner_container_chuanshanjia = null;
        target.tv_tips = null;
        target.iv_close = null;
        target.clearBtn = null;
    }
}
