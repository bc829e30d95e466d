package com.raldator.watermarkeraser_android.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.bfy.adlibrary.BFYAdMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;

public class AdUtil {

    /**
     * Skipped splash hands on at once; otherwise the ad library shows its splash ad in the
     * container and hands on when it ends.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, boolean skip, AdConfig.SplashCallBack callBack) {
        if (skip) {
            callBack.skipNextPager();
            return;
        }
        BFYAdMethod.showSplashAd(activity, container, BFYConfig.getAdServer(), CommonUtil.getAdJson(), callBack::skipNextPager);
    }
}
