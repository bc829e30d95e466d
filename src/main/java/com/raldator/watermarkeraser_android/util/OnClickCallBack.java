package com.raldator.watermarkeraser_android.util;

/**
 * The confirm and reject buttons of the permission explanation dialog.
 */
public interface OnClickCallBack {
    void OnConfirm();

    void OnRejection();
}
