/*
 * Binds nine views of ScreenshotsWebActivity to its public fields and clears them again. The
 * constructor looks up each id in source through ButterKnife's Utils.findRequiredViewAsType, which
 * fails at once if a view is absent or has another type. unbind sets each field back to null and
 * drops the target reference.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swpb.yc9.wqr.R;

public class ScreenshotsWebActivity_ViewBinding implements Unbinder {
  public ScreenshotsWebActivity target;

  @UiThread
  public ScreenshotsWebActivity_ViewBinding(ScreenshotsWebActivity target, View source) {
    this.target = target;

    target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
    target.ll_url_show = Utils.findRequiredViewAsType(source, R.id.ll_url_show, "field 'll_url_show'", LinearLayout.class);
    target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tv_url'", TextView.class);
    target.tv_web_title = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'tv_web_title'", TextView.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.rl_red_stroke = Utils.findRequiredViewAsType(source, R.id.rl_red_stroke, "field 'rl_red_stroke'", RelativeLayout.class);
    target.cl_end = Utils.findRequiredViewAsType(source, R.id.cl_end, "field 'cl_end'", ConstraintLayout.class);
    target.iv_reload = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'iv_reload'", ImageView.class);
    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotsWebActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_icon = null;
    target.ll_url_show = null;
    target.tv_url = null;
    target.tv_web_title = null;
    target.ll_web = null;
    target.rl_red_stroke = null;
    target.cl_end = null;
    target.iv_reload = null;
    target.cl_bottom = null;
  }
}
