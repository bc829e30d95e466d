package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

/**
 * Stand-in for the maker's ad SDK. initAd marks it ready, but no ad is ever shown: every request
 * answers at once through its callback that nothing was shown, and no reward is ever granted.
 */
public class BFYAdMethod {
    /** Code passed with the answer that no ad is available. */
    public static final int NO_AD = -1;

    private static boolean initialized;

    public static void initAd(Context context, String appName, boolean isDebug, String adJson, boolean isPersonal) {
        initialized = true;
    }

    public static boolean isNotInitAd() {
        return !initialized;
    }

    public static boolean isTTInit() {
        return initialized;
    }

    /**
     * No splash ad is shown in the container: the splash ends at once, and onEnd hands on.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson, Runnable onEnd) {
        onEnd.run();
    }

    public static void showBannerAd(Activity activity, boolean isShow, String adServer, String adJson, ViewGroup container, BannerAdCallback callback) {
        callback.onHide();
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callback) {
        callback.error(initialized, "no ad", NO_AD);
    }

    public static void showRewardVideoAd(Activity activity, boolean canLoop, String adServer, String adJson, RewardVideoAdCallBack callback) {
        callback.onErrorRewardVideo(false, "no ad", NO_AD, false);
    }
}
