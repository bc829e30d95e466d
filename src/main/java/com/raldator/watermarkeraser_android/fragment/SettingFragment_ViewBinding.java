/*
 * Connects a SettingFragment's more-apps row, two point icons and banner to the views inside the
 * fragment's inflated layout, then clears those fields on unbind so the fragment no longer holds
 * those views.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.swpb.yc9.wqr.R;

/**
 * Binds SettingFragment's more-apps row, red points and banner to the inflated layout.
 */
public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment target;

    @UiThread
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        target.ll_moreapp = Utils.findRequiredViewAsType(source, R.id.ll_moreapp, "field 'll_moreapp'", LinearLayout.class);
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        // The banner must be a com.ms.banner Banner; as with the other lookups, a missing view or
        // one of another class throws here.
        target.settingBannerView = Utils.findRequiredViewAsType(source, R.id.settingBannerView, "field 'settingBannerView'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        // unbind is good for one call only; the null check turns a repeat into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_moreapp = null;
        target.iv_point = null;
        target.iv_new_update = null;
        target.settingBannerView = null;
    }
}
