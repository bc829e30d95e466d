package com.bfy.adlibrary.impl;

/**
 * Stand-in for the maker's ad SDK reward video callback.
 */
public interface RewardVideoAdCallBack {
    void onCloseRewardVideo(boolean flag);

    void onErrorRewardVideo(boolean flag, String name, int status, boolean isLoadByLocalHost);

    void onGetReward(boolean flag, int num, String msg, int code, String declareId);

    void onShowRewardVideo(boolean flag);
}
