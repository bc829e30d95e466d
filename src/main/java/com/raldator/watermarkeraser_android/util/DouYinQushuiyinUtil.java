/*
 * Pulls the first web link out of pasted share text.
 */
package com.raldator.watermarkeraser_android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从粘贴的分享文案中取出视频链接。
 */
public class DouYinQushuiyinUtil {

    private static final Pattern HTTP_URL = Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");

    /**
     * 返回文案中的第一个 http(s) 链接，没有时返回 ""。
     */
    public static String decodeHttpUrl(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = HTTP_URL.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
