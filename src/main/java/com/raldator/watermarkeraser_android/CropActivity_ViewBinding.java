/*
 * Binds CropActivity's layout views into its public fields, following Butter Knife's pattern. The
 * constructor finds each required view in source by id and stores it, with Butter Knife's Utils
 * throwing when one is absent. unbind nulls the target and every field, and a second call throws.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swpb.yc9.wqr.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
  public CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.scrollView_below = Utils.findRequiredViewAsType(source, R.id.scrollView_below, "field 'scrollView_below'", ScrollView.class);
    target.img_below = Utils.findRequiredViewAsType(source, R.id.img_below, "field 'img_below'", ImageView.class);
    // The field is a plain View, so this uses the lookup without a type cast.
    target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_save = null;
    target.cropImageView = null;
    target.scrollView_below = null;
    target.img_below = null;
    target.view_mask = null;
  }
}
