/*
 * Holds a VideoSaveActivity's five view fields for ButterKnife. The constructor fills them from
 * the given root view, and unbind empties them and drops the reference to the activity, after
 * which the binding is spent.
 */
package com.raldator.watermarkeraser_android;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swpb.yc9.wqr.R;

/**
 * Binds VideoSaveActivity's cover, play icon, web view, video view and video frame by id.
 */
public class VideoSaveActivity_ViewBinding implements Unbinder {
    public VideoSaveActivity target;

    @UiThread
    public VideoSaveActivity_ViewBinding(VideoSaveActivity target, View source) {
        this.target = target;

        // Every lookup is required, so a layout lacking any of these ids, or holding one as a
        // different view class, makes construction fail with an exception naming the field.
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
        target.web_video = Utils.findRequiredViewAsType(source, R.id.web_video, "field 'web_video'", WebView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.rtl_video = Utils.findRequiredViewAsType(source, R.id.rtl_video, "field 'rtl_video'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSaveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the check above.
        this.target = null;

        target.iv_icon = null;
        target.iv_video = null;
        target.web_video = null;
        target.videoView = null;
        target.rtl_video = null;
    }
}
