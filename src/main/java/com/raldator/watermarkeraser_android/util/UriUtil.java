package com.raldator.watermarkeraser_android.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {

    /**
     * Null for a null or empty string.
     */
    public static Uri parseUriOrNull(String str) {
        if (TextUtils.isEmpty(str)) return null;
        return Uri.parse(str);
    }
}
