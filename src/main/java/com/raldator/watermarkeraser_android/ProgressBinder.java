/*
 * Starts one-second progress ticks for a progress dialog. bind finds the label and bar views in
 * the given d_2 and shows 0%. It takes the bar's full width as screen width minus 174dp in pixels,
 * then stores a new Timer and ProgressTask in the activity and first fires after one second.
 */
package com.raldator.watermarkeraser_android;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.swpb.yc9.wqr.R;

import java.util.Timer;

import m.a.a.d_2;
import m.a.a.f_2;

public class ProgressBinder implements f_2.n_2 {
    final WatermarkActivity activity;

    public ProgressBinder(WatermarkActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("StringFormatInvalid")
    public void bind(d_2 dialog) {
        int width = activity.getResources().getDisplayMetrics().widthPixels - WatermarkActivity.dip2px(activity, 174);
        TextView textView = dialog.c(R.id.tv_progress_number);
        RelativeLayout layout = dialog.c(R.id.rtl_progress);
        textView.setText(activity.getString(R.string.progress_pecent, "0%"));
        activity.setTimer(new Timer());
        activity.setTimerTask(new ProgressTask(this, dialog, textView, layout, width));
        activity.getTimer().schedule(activity.getTimerTask(), 1000, 1000);
    }
}
