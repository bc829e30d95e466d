package com.raldator.zh.bafenyipaylib;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for the maker's billing SDK. There is no billing here: every purchase answers unpaid
 * (onSuccess is never called) and the user is told that payment is unavailable; no earlier order
 * is ever found.
 */
public class PayUtil {
    public static void setGoodInfo(String time, String name) {
    }

    public static void pay(Activity activity, String price, PayListener.GetPayResult result) {
        Toast.makeText(activity, "暂不支持支付", Toast.LENGTH_SHORT).show();
    }

    public static void checkOrderForHome(Application app, Activity activity, String appId, String secret, String sku,
                                         String name, String price, boolean isConsumable, PayListener.GetPayResult result) {
    }
}
