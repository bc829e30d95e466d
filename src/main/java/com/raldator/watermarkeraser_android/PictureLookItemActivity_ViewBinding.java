/*
 * Connects four views of a PictureLookItemActivity to its fields when built from the inflated root
 * view, and clears those fields again on unbind. The binding keeps the activity in target until
 * then, so unbind can run only once.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.watermarkeraser_android.widget.picker.PreviewViewPager;
import com.swpb.yc9.wqr.R;

/**
 * Binds PictureLookItemActivity's title bar, title, placeholder container and pager by id.
 */
public class PictureLookItemActivity_ViewBinding implements Unbinder {
    public PictureLookItemActivity target;

    @UiThread
    public PictureLookItemActivity_ViewBinding(PictureLookItemActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType looks each id up under source and throws when the
        // view is absent or of another class; the quoted field name goes into that error message.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureLookItemActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.tv_title = null;
        target.containerView = null;
        target.viewPager = null;
    }
}
