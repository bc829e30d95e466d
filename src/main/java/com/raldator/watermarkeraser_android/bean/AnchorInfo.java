/*
 * Captures a view's on-screen position and size, then turns them back into FrameLayout params that
 * place another view over the same spot. Being Parcelable, it can travel between components, for
 * instance in an Intent. Parcel read and write order is left, top, width, height.
 */
package com.raldator.watermarkeraser_android.bean;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import com.raldator.watermarkeraser_android.util.SystemUtil;

public class AnchorInfo implements Parcelable {
    //锚点信息
    public int left;
    public int top;

    //锚点尺寸
    public int width;
    public int height;

    /**
     * 根据View获取锚点信息
     */
    public static AnchorInfo newInstance(View imageView) {
        AnchorInfo anchorInfo = new AnchorInfo();
        int[] location = new int[2];
        //获取锚点位置
        imageView.getLocationOnScreen(location);
        anchorInfo.left = location[0];
        anchorInfo.top = location[1];

        //获取锚点宽高
        anchorInfo.width = imageView.getWidth();
        anchorInfo.height = imageView.getHeight();

        return anchorInfo;
    }


    /**
     * 构造初始的布局参数
     */
    public FrameLayout.LayoutParams genInitLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        //考虑沉浸式导致的顶部虚高
        params.topMargin = SystemUtil.getSdkVersionInt() >= Build.VERSION_CODES.KITKAT ? top : top - SystemUtil.statusBarHeight;
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public AnchorInfo() {
    }

    /**
     * Must read in the same order writeToParcel writes: left, top, width, height.
     */
    public AnchorInfo(Parcel in) {
        this.left = in.readInt();
        this.top = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel source) {
            return new AnchorInfo(source);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };
}
