/*
 * Timer task that holds what one progress tick needs: the binder (and through it the activity),
 * the dialog, the label, the bar and the full bar width. Timer runs it off the UI thread, so run
 * only posts a ProgressUpdater there.
 */
package com.raldator.watermarkeraser_android;

import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.TimerTask;

import m.a.a.d_2;

public class ProgressTask extends TimerTask {
    final ProgressBinder binder;
    final d_2 dialog;
    final TextView textView;
    final RelativeLayout layout;
    final int width;

    public ProgressTask(ProgressBinder binder, d_2 dialog, TextView textView, RelativeLayout layout, int width) {
        this.binder = binder;
        this.dialog = dialog;
        this.textView = textView;
        this.layout = layout;
        this.width = width;
    }

    @Override
    public void run() {
        binder.activity.runOnUiThread(new ProgressUpdater(this));
    }
}
