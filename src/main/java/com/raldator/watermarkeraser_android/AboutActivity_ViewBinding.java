/*
 * Binds AboutActivity's annotated view fields to views found in the given source and clears them
 * again on unbind.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swpb.yc9.wqr.R;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name appears in that message.
        target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tvVersionCode, "field 'tvVersionCode'", TextView.class);
        target.tvVersionCode_two = Utils.findRequiredViewAsType(source, R.id.tvVersionCode_two, "field 'tvVersionCode_two'", TextView.class);
        target.text_view_app_name = Utils.findRequiredViewAsType(source, R.id.text_view_app_name, "field 'text_view_app_name'", TextView.class);
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first call clears target before nulling the fields;
        // overrides must call this method because of @CallSuper.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersionCode = null;
        target.tvVersionCode_two = null;
        target.text_view_app_name = null;
        target.iv_point = null;
        target.iv_new_update = null;
    }
}
