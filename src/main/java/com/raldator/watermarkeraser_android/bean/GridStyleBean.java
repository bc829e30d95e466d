package com.raldator.watermarkeraser_android.bean;

import java.io.Serializable;

//九宫格样式实体
public class GridStyleBean implements Serializable{
    /**
     * Serializable, so a style can be passed between screens.
     */
    public int numX, numY;//行列数
    //图标id
    public int iconRes;//默认
    public int iconResHl;//高亮

    public float aspectRatio;//宽高比
    public boolean isRound;//是否圆形
}
