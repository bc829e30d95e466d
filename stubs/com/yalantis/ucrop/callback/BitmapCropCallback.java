package com.yalantis.ucrop.callback;

import android.net.Uri;

/**
 * Stand-in for the crop library's crop result callback: the written file and where the cropped
 * area lay in the image (offsets and size in image pixels), or the failure.
 */
public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
