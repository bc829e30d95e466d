/*
 * Serializable record of a file path with an int width and height.
 */
package com.raldator.watermarkeraser_android.bean;

import java.io.Serializable;

public class LineSplicingBean implements Serializable {
    public String path;
    public int width, height;
}
