/*
 * Gathers app-wide checks from the remote config and the app instance: whether ads show, VIP
 * state, the ad JSON and the price. It also holds a poll that waits for the config to be ready.
 */
package com.raldator.watermarkeraser_android.util;

import android.os.Handler;
import android.os.Looper;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;

public class CommonUtil {

    public interface IDaHangHaiParamsCallback {
        void onResult(boolean isUma);
    }

    /**
     * The params come with the config: the callback runs once its init is done, checked every
     * 100 ms on the main thread.
     */
    public static void initDaHangHaiParams(IDaHangHaiParamsCallback callback) {
        if (app.getInstance().isConfigReady) {
            callback.onResult(true);
        } else {
            // Retries are re-posted on the main looper with no limit. The callback therefore
            // always receives true, and only after isConfigReady turns true.
            new Handler(Looper.getMainLooper()).postDelayed(() -> initDaHangHaiParams(callback), 100);
        }
    }

    // 是否展示广告：广告开启、非审核、非会员
    public static boolean isShowAd() {
        return BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !isVip();
    }

    public static boolean isVip() {
        return app.getInstance().checkVipState();
    }

    public static String getAdJson() {
        return BFYConfig.getOtherParamsForKey("adJson", "");
    }

    /**
     * Reads the same adJson key as getAdJson.
     */
    public static String getLocationAdJson() {
        return BFYConfig.getOtherParamsForKey("adJson", "");
    }

    // 单次购买价格，与首页checkOrderForHome同一商品
    public static String getPrice() {
        return BFYConfig.getOtherParamsForKey("money", "0.2");
    }
}
