/*
 * Plain holder pairing a bitmap with an int index, defaulting to null and 0.
 */
package com.raldator.watermarkeraser_android.bean;

import android.graphics.Bitmap;

public class ImagePieceBean {
    public int index = 0;
    public Bitmap bitmap = null;    //bitmap区块实体类
}
