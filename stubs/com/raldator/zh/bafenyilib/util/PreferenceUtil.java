/*
 * Stores values in a private SharedPreferences file named after the package, as booleans, ints or
 * else their toString text, and opens the app's system settings screen.
 */
package com.raldator.zh.bafenyilib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * Stand-in for the maker's SDK preference helper: the app's SharedPreferences, and the app's
 * system settings screen.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs() {
        Context context = BFYConfig.getApp() != null ? BFYConfig.getApp() : app.getInstance();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void toSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
