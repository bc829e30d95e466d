/*
 * Sets up the process-wide services when the app starts and offers helpers that any screen can
 * reach through the static instance. onCreate stores the instance and calls BFYConfig.setApp in
 * every process. It stops there unless the process name equals the package name. In that main
 * process it goes on to initialise the utility library, the Realm database and the BFY config. Ads
 * and crash reporting start only when a stored "app_version" preference is non-empty. A free-use
 * counter and the VIP check both read values kept through SPUtils.
 */
package com.raldator.watermarkeraser_android.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.raldator.watermarkeraser_android.util.CommonUtil;
import com.raldator.watermarkeraser_android.util.DataRealmMigration;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;
import com.tencent.bugly.crashreport.CrashReport;

import f.a.b.j1.a.j_2;
import f.a.b.j1.a.k_2;
import f.k.a.a;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class app extends Application {
    static {
        a.b(TouchEffectsWholeType.SCALE).a("ALL").a(TouchEffectsWholeType.NONE);
    }

    /**
     * Assigned at the top of onCreate, before the process check, so getInstance is null before
     * onCreate and non-null in every process after it.
     */
    public static app instance;

    public static app getInstance() {
        return instance;
    }

    public static boolean hasNewVersion;
    /**
     * Set to true only after BFYConfig.init returns in initBFYConfig.
     */
    public boolean isConfigReady = false;
    public boolean isAdReady = false;

    /**
     * Reads "free_count", taking 0 when the key is absent, and stores one more, so the first call
     * stores 1.
     */
    public void increaseFreeCount() {
        int i = SPUtils.getInstance().getInt("free_count", 0);
        SPUtils.getInstance().put("free_count", i += 1);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate runs, lets classes from secondary dex files load during
        // startup.
        MultiDex.install(base);
    }

    /**
     * Has no lower bound: with the key absent it stores -1.
     */
    public void decreaseFreeCount() {
        int i = SPUtils.getInstance().getInt("free_count", 0);
        SPUtils.getInstance().put("free_count", i -= 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BFYConfig.setApp(this);
        // Other processes of the app keep only the instance and BFYConfig.setApp. An empty name
        // from getCurrentProcessName also lands here.
        if (!getCurrentProcessName().equals(getPackageName())) {
            return;
        }
        Utils.init(this);
        Realm.init(this); // 数据库初始化
        // Any change to the stored schema needs a higher schemaVersion and matching steps in
        // DataRealmMigration, or opening an older file fails.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("longScreen.realm")
                .schemaVersion(2)
                .migration(new DataRealmMigration())
                .build();
        Realm.setDefaultConfiguration(config);
        initBFYConfig();
        String version = PreferenceUtil.getString("app_version", "");
        // On a run where "app_version" is still empty, ads and crash reporting are skipped at
        // startup. initAds is public, so it can be called later.
        if (!version.equals("")) {
            initAds();
        }
        j_2.b builder = new j_2.b();
        builder.a(getApplicationContext());
        builder.a(new f.a.b.k1.a.a(getApplicationContext()));
        k_2.a(builder.a());
    }

    /**
     * 获取进程的名字
     */
    public final String getCurrentProcessName() {
        // Scans the running processes for this pid. If none matches, it returns "", which onCreate
        // treats as a non-main process.
        int pid = android.os.Process.myPid();
        String procName = "";
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                procName = processInfo.processName;
            }
        }
        return procName;
    }

    public String getScrollShotDir() {
        // The path sits directly under the external storage root and ends with "/" so that callers
        // can append a file name. No directory is created here.
        File file = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        return file.getAbsolutePath() + "/";
    }

    public void initAds() {
        BFYAdMethod.initAd(getInstance(), AppUtils.getAppName() + "_android", true, CommonUtil.getLocationAdJson(), false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_CRASH_REPORT_APP_ID", true);
    }

    public void initBFYConfig() {
        BFYConfig.init(
                AppUtils.getAppName(),
                AppUtils.getAppPackageName(),
                "YOUR_BFY_APP_ID",
                "YOUR_BFY_APP_KEY",
                AppUtils.getAppVersionName(),
                String.valueOf(AppUtils.getAppVersionCode()),
                "xiaomi",
                instance);
        isConfigReady = true;
    }

    public boolean checkVipState() {
        // Returns true without reading preferences when isShowAdState() is false or
        // isReviewState() is true. Only otherwise does the stored "isVip" flag decide, and that
        // flag is false when absent.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            return SPUtils.getInstance().getBoolean("isVip");
        } else {
            return true;
        }
    }
}
