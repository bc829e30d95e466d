/*
 * Serializable holder for a photo's bitmap, file path and pixel dimensions.
 */
package com.raldator.watermark_removal.ui;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    public Bitmap bitmap;
    public int height;
    public String path;
    public int width;
}
