package com.raldator.watermarkeraser_android.util;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class DialogHelper {
    private static final Map<Activity, WaitDialog> waitDialogs = new WeakHashMap<>();

    /**
     * One wait dialog per activity, made on the first call; each call sets its text. Null for a
     * finishing activity.
     */
    public static WaitDialog getWaitDialog(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) return null;
        WaitDialog dialog = waitDialogs.get(activity);
        if (dialog == null) {
            dialog = new WaitDialog(activity, text);
            waitDialogs.put(activity, dialog);
        } else {
            dialog.setText(text);
        }
        return dialog;
    }
}
