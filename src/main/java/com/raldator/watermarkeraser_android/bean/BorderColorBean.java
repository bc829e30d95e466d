/*
 * Serializable holder pairing an int resource id with an int color value.
 */
package com.raldator.watermarkeraser_android.bean;

import java.io.Serializable;

public class BorderColorBean implements Serializable {
    public int res, color;
}
