/*
 * Butter Knife style binding: the constructor looks up five views of the activity layout by id,
 * checks their types and stores them in the matching public fields of LineSplicingActivity. unbind
 * nulls those fields and drops the target.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.watermarkeraser_android.widget.range.RangeSeekBar;
import com.swpb.yc9.wqr.R;

public class LineSplicingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public LineSplicingActivity target;

  @UiThread
  public LineSplicingActivity_ViewBinding(LineSplicingActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the layout lacks the id or the view has
    // another type.
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", RangeSeekBar.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.rl_height = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'rl_height'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineSplicingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_save = null;
    target.recyclerView = null;
    target.seekBar = null;
    target.ll_sort = null;
    target.rl_height = null;
  }
}
