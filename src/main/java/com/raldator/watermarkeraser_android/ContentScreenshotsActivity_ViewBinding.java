/*
 * Binds the layout views of ContentScreenshotsActivity into the activity's public fields,
 * following Butter Knife's pattern. The constructor looks up each view in source by id, checks
 * that it has the field's type, and stores it. Butter Knife's Utils throws when a required view is
 * absent, so a layout without any of these ids fails at bind time rather than later. unbind hands
 * back every reference by nulling the activity fields and the target, and it may only be called
 * once.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.swpb.yc9.wqr.R;

public class ContentScreenshotsActivity_ViewBinding implements Unbinder {
  public ContentScreenshotsActivity target;

  @UiThread
  public ContentScreenshotsActivity_ViewBinding(ContentScreenshotsActivity target, View source) {
    // target stays set until unbind, which relies on it to detect a second call.
    this.target = target;

    // The description string names the field only for the error message thrown when the view is
    // missing.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editText'", EditText.class);
    target.pasteBtn = Utils.findRequiredViewAsType(source, R.id.pasteBtn, "field 'pasteBtn'", TextView.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearBtn'", TextView.class);
    target.scrollView_tag = Utils.findRequiredViewAsType(source, R.id.scrollView_tag, "field 'scrollView_tag'", HorizontalScrollView.class);
    target.fbl_tag = Utils.findRequiredViewAsType(source, R.id.fbl_tag, "field 'fbl_tag'", FlexboxLayout.class);
    target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    target.fbl_history = Utils.findRequiredViewAsType(source, R.id.fbl_history, "field 'fbl_history'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentScreenshotsActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.back_icon = null;
    target.editText = null;
    target.pasteBtn = null;
    target.clearBtn = null;
    target.scrollView_tag = null;
    target.fbl_tag = null;
    target.ll_history = null;
    target.fbl_history = null;
  }
}
