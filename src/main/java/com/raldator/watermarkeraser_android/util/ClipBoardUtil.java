/*
 * Reads the first item of the primary clipboard clip as plain text.
 */
package com.raldator.watermarkeraser_android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardUtil {

    /**
     * The clipboard's text, "" when there is none.
     */
    public static String paste(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service, an absent or empty clip, and an item with no text all yield
        // "", so callers never get null.
        ClipData clipData = manager == null ? null : manager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) return "";
        CharSequence text = clipData.getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }
}
