package com.raldator.zh.bafenyilib;

import com.raldator.zh.bafenyilib.util.Enum;

/**
 * Stand-in for the callback types of the maker's SDK methods (BFYMethod).
 */
public class BFYMethodListener {

    public interface ITenseCityCallback {
        void onShowResult(boolean showAd, boolean isInitReady, String reason, String ip);
    }

    public interface IUpdateTypeCallback {
        void onResult(Enum.ShowUpdateType type);
    }
}
