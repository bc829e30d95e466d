package com.bfy.adlibrary.impl;

/**
 * Stand-in for the maker's ad SDK full-screen video callback.
 */
public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean isInitialized, String error, int code);

    void onRewardSuccessShow();
}
