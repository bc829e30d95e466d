/*
 * Read-only holder of a parsed video's three strings. With no setters or constructor, its fields
 * stay null unless filled by reflection.
 */
package com.raldator.watermarkeraser_android.request;

/**
 * 视频解析结果：无水印视频地址、封面图地址和标题。
 */
public class VideoBean {
    private String url;
    private String img;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
