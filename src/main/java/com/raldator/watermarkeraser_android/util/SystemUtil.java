/*
 * Small system lookups: the status bar height, read once from the framework's dimen resource, and
 * the device SDK level.
 */
package com.raldator.watermarkeraser_android.util;

import android.content.res.Resources;
import android.os.Build;

public class SystemUtil {
    /**
     * The status bar height in px.
     */
    public static int statusBarHeight = getStatusBarHeight();

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource id gives 0 instead of throwing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getSdkVersionInt() {
        return Build.VERSION.SDK_INT;
    }
}
