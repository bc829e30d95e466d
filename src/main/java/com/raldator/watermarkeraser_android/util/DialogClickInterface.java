/*
 * Callback pair for a dialog's two answers, implemented by the dialog's caller.
 */
package com.raldator.watermarkeraser_android.util;

public interface DialogClickInterface {
    void onKnow();

    void onRefused();
}
