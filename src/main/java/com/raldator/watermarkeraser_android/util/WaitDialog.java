/*
 * A plain Dialog whose layout holds one text view, filled at construction and changeable later
 * through setText.
 */
package com.raldator.watermarkeraser_android.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.swpb.yc9.wqr.R;

/**
 * A small dialog showing a text while something loads.
 */
public class WaitDialog extends Dialog {
    private final TextView tvText;

    public WaitDialog(Context context, String text) {
        super(context);
        // The layout must be set before findViewById, or tvText would be null and setText would
        // fail.
        setContentView(R.layout.dialog_wait);
        // Only outside touches are blocked; the back key can still cancel it.
        setCanceledOnTouchOutside(false);
        tvText = findViewById(R.id.tv_wait_text);
        setText(text);
    }

    public void setText(String text) {
        tvText.setText(text);
    }
}
