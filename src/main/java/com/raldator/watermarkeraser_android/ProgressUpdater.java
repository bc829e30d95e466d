/*
 * One progress tick on the UI thread. It advances the activity's shared counter; above 10 it calls
 * a() on the dialog and cancels the timer, otherwise it shows the counter × 10 percent and widens
 * the bar by a tenth.
 */
package com.raldator.watermarkeraser_android;

import android.annotation.SuppressLint;

import com.swpb.yc9.wqr.R;

public class ProgressUpdater implements Runnable {
    final ProgressTask task;

    public ProgressUpdater(ProgressTask task) {
        this.task = task;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void run() {
        task.binder.activity.incrementProgress();
        if (task.binder.activity.getProgress() > 10) {
            task.dialog.a();
            task.binder.activity.getTimer().cancel();
        } else if (task.binder.activity.getProgress() > 0) {
            task.textView.setText(task.binder.activity.getString(R.string.progress_pecent, task.binder.activity.getProgress() * 10 + "%"));
            // With width 558, progress 4 animates from 167 to 223 pixels; the int casts truncate
            // 167.4 and 223.2.
            task.binder.activity.animateWidth(task.layout, (int) (((float) task.width / 10.0) * (task.binder.activity.getProgress() - 1)), (int) (((float) task.width / 10.0) * task.binder.activity.getProgress()));
        }
    }
}
