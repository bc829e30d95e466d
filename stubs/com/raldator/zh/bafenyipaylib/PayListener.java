package com.raldator.zh.bafenyipaylib;

/**
 * Stand-in for the maker's billing SDK callback types.
 */
public class PayListener {

    public interface GetPayResult {
        void onSuccess();
    }
}
