package com.raldator.zh.bafenyilib.config;

import android.app.Application;

/**
 * Stand-in for the maker's remote-config service. There is no server: it keeps what the app
 * gives it, and every remote key answers its default, as when no remote config has arrived.
 */
public class BFYConfig {
    private static Application app;
    private static String appId;
    private static String appKey;
    private static String versionCode;

    public static void setApp(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static void init(String name, String pkg, String id, String key, String version, String code, String market, Application application) {
        appId = id;
        appKey = key;
        versionCode = code;
        app = application;
    }

    public static String getOtherParamsForKey(String key, String def) {
        return def;
    }

    public static String getAppVersionCode() {
        return versionCode;
    }

    /**
     * No newer version is ever announced: the latest version is the running one.
     */
    public static String getUpdateVersion() {
        return versionCode;
    }

    public static boolean getTenseCity() {
        return false;
    }

    public static String getAdServer() {
        return "";
    }

    public static String getStaticticalAppid() {
        return appId;
    }

    public static String getStatisticalAppSecret() {
        return appKey;
    }
}
