package com.raldator.watermarkeraser_android.util;

/**
 * Ad callbacks of the app's screens.
 */
public class AdConfig {

    /**
     * Called when the splash ad ends or is skipped.
     */
    public interface SplashCallBack {
        void skipNextPager();
    }
}
