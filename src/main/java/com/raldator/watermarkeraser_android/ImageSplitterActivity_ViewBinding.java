/*
 * Connects the four view fields of ImageSplitterActivity to views found under a given root view.
 * The constructor looks up each view by id and fails with the field's name if it is missing or has
 * the wrong type. unbind sets the fields back to null.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.watermarkeraser_android.widget.CropFrameView;
import com.google.android.material.tabs.TabLayout;
import com.swpb.yc9.wqr.R;
import com.yalantis.ucrop.view.UCropView;

public class ImageSplitterActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs, and so also guards against a second unbind.
   */
  public ImageSplitterActivity target;

  @UiThread
  public ImageSplitterActivity_ViewBinding(ImageSplitterActivity target, View source) {
    this.target = target;

    target.mUCropView = Utils.findRequiredViewAsType(source, R.id.ucrop, "field 'mUCropView'", UCropView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.cropFrameView = Utils.findRequiredViewAsType(source, R.id.view_crop_frame, "field 'cropFrameView'", CropFrameView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSplitterActivity target = this.target;
    // Because the first unbind sets target to null, any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUCropView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.cropFrameView = null;
  }
}
