/*
 * Connects PictureLookActivity's view fields to views inside a root view. The constructor looks up
 * eight ids under source and assigns each view, cast to its declared type, to the matching field,
 * and unbind clears those fields again. unbind nulls target first, so a second call on the same
 * instance throws IllegalStateException.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.watermarkeraser_android.widget.picker.PreviewViewPager;
import com.swpb.yc9.wqr.R;

public class PictureLookActivity_ViewBinding implements Unbinder {
    public PictureLookActivity target;

    @UiThread
    public PictureLookActivity_ViewBinding(PictureLookActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an error naming the field when an id is absent or has a
        // different type, so the layout must contain all eight views with these types.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
        target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
        target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PictureLookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views.
        target.navigationView = null;
        target.back_icon = null;
        target.tv_complete = null;
        target.tv_title = null;
        target.containerView = null;
        target.viewPager = null;
        target.ll_bottom = null;
        target.tv_save = null;
    }
}
