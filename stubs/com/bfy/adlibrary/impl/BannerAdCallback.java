package com.bfy.adlibrary.impl;

/**
 * Stand-in for the maker's ad SDK banner callback.
 */
public interface BannerAdCallback {
    void onHide();

    void onShow();
}
