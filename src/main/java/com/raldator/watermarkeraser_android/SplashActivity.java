/*
 * Runs the launch screen. Two asynchronous start-up calls, CommonUtil.initDaHangHaiParams and
 * BFYMethod.getTenseCity, must both report back before the privacy notice check runs. Once the
 * notice is accepted, or skipped because the stored app_version matches, the phone-state
 * permission may be requested. After that, startCountdown waits up to 10 seconds for app config,
 * and initAds waits up to 10 more seconds for the ad library before showing a splash ad or moving
 * on. State passes through fields and PreferenceUtil keys such as app_version and PhoneState, and
 * goToMain's jumped flag opens MainActivity only once.
 */
package com.raldator.watermarkeraser_android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.AdConfig;
import com.raldator.watermarkeraser_android.util.AdUtil;
import com.raldator.watermarkeraser_android.util.CommonUtil;
import com.raldator.watermarkeraser_android.util.DialogClickInterface;
import com.raldator.watermarkeraser_android.util.NotifyUtil;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.BFYMethodListener;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.AppUtils;
import com.swpb.yc9.wqr.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    public ViewGroup container;

    /**
     * The whole array is requested with code 1315, but only the READ_PHONE_STATE result decides
     * the PhoneState preference.
     */
    public final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Set by the first goToMain call so later calls, such as a timeout after the ad callback,
     * return without opening MainActivity again.
     */
    public boolean jumped;
    /**
     * Nulled once the splash ad is shown, so ticks already queued after cancel do nothing.
     */
    public CountDownTimer adTimer;
    public boolean initReady, cityReady;  //config初始化是否完成 、tense_city接口是否返回
    public CountDownTimer fallbackTimer;   //如果因oaid卡住，计时10秒后重新获取oaid和参数

    //初始化界面布局
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * 初始化参数，两个接口都返回后检测隐私框
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        // Whichever of the two callbacks arrives second triggers checkPrivacyNotice. If the city
        // call returns first it only sets cityReady, and this callback later sees it and runs the
        // check. If this one returns first, the city callback finds initReady set and runs the
        // check itself.
        CommonUtil.initDaHangHaiParams(new CommonUtil.IDaHangHaiParamsCallback() {
            @Override
            public void onResult(boolean isUma) {
                // 初始化回调
                initReady = true;
                if (cityReady) runOnUiThread(() -> checkPrivacyNotice());
            }
        });
        BFYMethod.getTenseCity("YOUR_APP_ID", "YOUR_APP_KEY", "xiaomi", new BFYMethodListener.ITenseCityCallback() {
            @Override
            public void onShowResult(boolean showAd, boolean isInitReady, String reason, String ip) {
                if (initReady) runOnUiThread(() -> checkPrivacyNotice());
                else cityReady = true;
            }
        });
    }

    /**
     * 记录首次启动app的日期，并判断当天是否为新用户
     */
    public final void recordLaunchDate() {
        // The day-level pattern means newUser stays true for every launch on the same calendar day
        // as the first launch.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        if (PreferenceUtil.getBoolean("firstInto", true)) {
            PreferenceUtil.put("firstInto", false);
            PreferenceUtil.put("firstDay", time.format(new Date()));
        }
        String day = time.format(new Date());
        // A launch later on the first day matches firstDay and gives newUser true; any launch on a
        // later day gives false.
        if (day.equals(PreferenceUtil.getString("firstDay", ""))) {
            PreferenceUtil.put("newUser", true);
        } else {
            PreferenceUtil.put("newUser", false);
        }
    }

    /**
     * 检测隐私框
     */
    public final void checkPrivacyNotice() {
        // The container is null once the view binding has been cleared, so a late callback after
        // the screen is gone stops here.
        if (container == null) {
            return;
        }
        // Only the exact remote value "true" enables the permission request; a missing key falls
        // back to "" and gives false.
        app.getInstance().isAdReady = BFYConfig.getOtherParamsForKey("isApplyInitPermission", "").equals("true");
        String version = PreferenceUtil.getString("app_version", "");
        // The notice is shown whenever the stored app_version is empty or differs from
        // AppUtils.getAppVersionName(). A matching version goes straight to the countdown.
        if (!TextUtils.isEmpty(version) && version.equals(AppUtils.getAppVersionName())) {
            startCountdown();
        } else {
            NotifyUtil.showNoticeDialog(this, new DialogClickInterface() {
                @Override
                public void onKnow() {
                    // An empty stored version means the notice is accepted for the first time on
                    // this install, so app initAds runs only then. This check must run before the
                    // put below overwrites the version, and after an upgrade the notice shows
                    // again without this step.
                    if (PreferenceUtil.getString("app_version", "").equals("")) {
                        app.getInstance().initAds();
                    }
                    PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
                    if (app.getInstance().isAdReady) {
                        requestPhonePermission();
                    } else {
                        // When no permission is asked, PhoneState is stored as false so initAds
                        // reports phone state as off.
                        PreferenceUtil.put("PhoneState", false);
                        startCountdown();
                    }
                }

                @Override
                public void onRefused() {
                    finish();
                }
            });
        }
    }

    /**
     * 申请read_phone_state
     */
    public final void requestPhonePermission() {
        // If NotifyUtil.checkPermission reports any of the three missing, the flow resumes in
        // onRequestPermissionsResult with code 1315.
        if (!NotifyUtil.checkPermission(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1315);
        } else {
            PreferenceUtil.put("PhoneState", true);
            startCountdown();
        }
    }

    //如果因oaid卡住，计时10秒后重新获取oaid和参数
    public final void startCountdown() {
        // Runs on every path into the countdown, so the launch date is recorded whether or not the
        // notice was shown.
        recordLaunchDate();
        if (app.getInstance().isConfigReady) {
            initAds();
        } else {
            // Polls isConfigReady every 500 ms, about 20 times within the 10 seconds.
            fallbackTimer = new CountDownTimer(10 * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (app.getInstance().isConfigReady) {
                        if (fallbackTimer != null) {
                            initAds();
                            // Cancelling here also stops onFinish, so initAds runs once on this
                            // path. The null check covers a tick already queued before the cancel.
                            fallbackTimer.cancel();
                        }
                        fallbackTimer = null;
                    }
                }

                // 如果没有成功就初始化广告库
                @Override
                public void onFinish() {
                    // On timeout, oaid_ is marked "error" and the config is built again through
                    // initBFYConfig, then ads start anyway.
                    PreferenceUtil.put("oaid_", "error");
                    app.getInstance().initBFYConfig();
                    initAds();
                }
            };
            fallbackTimer.start();
        }
    }

    public final void initAds() {
        BFYMethod.setPhoneState(PreferenceUtil.getBoolean("PhoneState", false));
        BFYMethod.report(this, "");
        // The ad library gets the app name plus "_android"; an app_name of "Eraser" gives
        // "Eraser_android".
        BFYAdMethod.initAd(this, getResources().getString(R.string.app_name) + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);

        if (CommonUtil.isShowAd()) {   //需要展示广告时，等待广告库初始化后展示开屏广告
            adTimer = new CountDownTimer(10 * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The splash ad is shown only when the library reports it is initialised and
                    // isTTInit is true; otherwise the poll continues until onFinish.
                    if (!BFYAdMethod.isNotInitAd() && BFYAdMethod.isTTInit()) {
                        if (adTimer != null) {
                            boolean isVipOrTenseCity = CommonUtil.isVip() || BFYConfig.getTenseCity();
                            runOnUiThread(() -> AdUtil.showSplashAd(SplashActivity.this, container, isVipOrTenseCity, new AdConfig.SplashCallBack() {
                                @Override
                                public void skipNextPager() {
                                    goToMain();
                                }
                            }));
                            adTimer.cancel();
                        }
                        adTimer = null;
                    }
                }

                // 超时未展示广告则直接跳转主页面
                @Override
                public void onFinish() {
                    goToMain();
                }
            };
            adTimer.start();
        } else {
            // With no ad to show, the main screen opens after a fixed 1 second delay.
            new Handler().postDelayed(() -> goToMain(), 1000);
        }
    }

    /**
     * 跳转主页面
     */
    public final void goToMain() {
        if (jumped) {
            return;
        } else
            jumped = true;
        // These two flags are reset on every launch before MainActivity starts.
        PreferenceUtil.put("is_close_banner", false);
        PreferenceUtil.put("no_show_watermark_Tips", false);
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // 不可返回
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (container == null) {
            return;
        }
        // An interrupted request delivers empty arrays and is ignored here, so the flow does not
        // move on.
        if (permissions.length != 0) {
            if (requestCode == 1315) {
                // The countdown continues whether or not the permission was granted; a denial
                // leaves PhoneState as stored.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    PreferenceUtil.put("PhoneState", true);
                }
                startCountdown();
            }
        }
    }
}
