package com.raldator.watermarkeraser_android.util;

/**
 * Called once a reward is granted.
 */
public interface RewardCallBack {
    void onRewardSuccessShow();
}
