package com.raldator.watermarkeraser_android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.swpb.yc9.wqr.R;

import m.a.a.d_2;

public class NotifyUtil {

    /**
     * The first-launch privacy notice: agree calls onKnow, refuse calls onRefused. Neither a
     * touch outside nor back closes it.
     */
    public static void showNoticeDialog(Activity activity, DialogClickInterface dialogClickInterface) {
        d_2.a(activity)
                .b(R.layout.dialog_privacy_notice)
                .b(false)
                .a(false)
                .a(activity.getResources().getColor(R.color.color_000000_80))
                .d(Gravity.CENTER)
                .b(R.id.tv_agree, (dialog, v) -> dialogClickInterface.onKnow())
                .b(R.id.tv_refuse, (dialog, v) -> dialogClickInterface.onRefused())
                .c();
    }

    /**
     * True only when every permission is granted.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
