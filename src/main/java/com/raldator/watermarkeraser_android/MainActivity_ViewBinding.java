/*
 * Connects MainActivity's annotated view fields to the views in its layout: the constructor looks
 * each one up by id in source and assigns it, and unbind clears them again. unbind may be called
 * only once, because a second call finds activity already null and throws.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jpeng.jptabbar.JPTabBar;
import com.swpb.yc9.wqr.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity activity;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType fails when the view is missing or has the wrong type, and the quoted
    // field name is used in that error.
    activity.tabBar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabBar'", JPTabBar.class);
    activity.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    activity.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    activity.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    activity.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    activity.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    activity.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the activity reference before nulling the fields is what makes a repeated unbind
    // fail at the check above.
    this.activity = null;

    activity.tabBar = null;
    activity.iv_point = null;
    activity.cl_show_ad_over_tips = null;
    activity.ll_tips = null;
    activity.iv_tips = null;
    activity.tv_number = null;
    activity.iv_new_update = null;
  }
}
