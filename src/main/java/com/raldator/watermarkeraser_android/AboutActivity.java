/*
 * Shows the app name and version details, with buttons for update, contact, terms, privacy and
 * notice screens. initData sets the two red dots and the version text, wires a hidden tap gesture,
 * then calls initClickListeners to route the buttons. The privacy button clears its red dot by
 * storing the current remote privacy value and posting a MessageEvent.
 */
package com.raldator.watermarkeraser_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.MessageEvent;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.swpb.yc9.wqr.R;

import app.watermark.GradleDependencies;

import org.greenrobot.eventbus.EventBus;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.text_view_app_name)
    public TextView text_view_app_name;
    @BindView(R.id.tvVersionCode)
    public TextView tvVersionCode;
    @BindView(R.id.tvVersionCode_two)
    public TextView tvVersionCode_two;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    /**
     * Static, so the tap streak is shared by all instances and outlives a recreated activity
     * within the same process.
     */
    public static long lastSecretTapTime;
    public static int clickCount;

    /**
     * Counts taps less than 400 ms apart; a longer gap resets the count to 0. Example: taps at 0,
     * 300, 600, 900, 1200 and 1500 ms give counts 0 to 5, so the sixth tap returns true and resets
     * the count. Math.abs also treats a clock moving backwards by under 400 ms as a quick tap.
     */
    public static boolean isSecretTriggered() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastSecretTapTime) < 400) { // 短间隔视为连续点击
            clickCount++;
        } else {
            clickCount = 0;
        }
        lastSecretTapTime = currentTime;

        if (clickCount >= 5) {
            clickCount = 0; // 重置计数
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The dot shows while the stored value differs from the remote PrivacyPolicy parameter;
        // both default to 0, so it stays hidden when neither is set.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        if (app.hasNewVersion) {//显示新版本小红点
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.GONE);
        }

        text_view_app_name.setText(AppUtils.getAppName());

        // Text reads: version label, a space, the version name, a slash, then the dependency
        // version taken from GradleDependencies.
        tvVersionCode.setText(String.format("%s %s", getString(R.string.version), AppUtils.getAppVersionName()) + "/" + BFYMethod.getRelyVersion(GradleDependencies.dependencies));

        // The hidden gesture only makes tvVersionCode visible; nothing here hides it again.
        findViewById(R.id.llt_main).setOnClickListener(v -> {
            if (isSecretTriggered()) {
                tvVersionCode.setVisibility(View.VISIBLE);
            }
        });

        initClickListeners();
    }

    public void initClickListeners() {
        setOnClickListeners(new int[]{R.id.pop_icon, R.id.push_update, R.id.push_contact, R.id.push_termsofuse, R.id.push_privacy, R.id.push_attention}, view -> {
            // isFastClick drops quick repeat taps for all six buttons.
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.pop_icon:
                    finish();
                    break;
                case R.id.push_attention:
                    startActivity(new Intent(this, AttentionActivity.class));
                    break;
                case R.id.push_contact:
                    startActivity(new Intent(this, ContactUsActivity.class));
                    break;
                case R.id.push_privacy:
                    // A remote value of 0 is not stored, but the dot is hidden on this screen
                    // either way.
                    if (!BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0").equals("0")) {
                        PreferenceUtil.put("HomeFragment_point", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
                    }
                    iv_point.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MessageEvent(5));
                    BFYMethod.openUrl(this, Enum.UrlType.UrlTypePrivacy);
                    break;
                case R.id.push_termsofuse:
                    BFYMethod.openUrl(this, Enum.UrlType.UrlTypeUserAgreement);
                    break;
                case R.id.push_update:
                    // If the update check reports no update, a toast says the version is current;
                    // any other result starts the APK update.
                    BFYMethod.getUpdateType(false, true, type -> {
                        if (type == Enum.ShowUpdateType.ShowUpdateTypeNone) {
                            ToastUtils.showLong(getResources().getString(R.string.toast_latest_version));
                        } else {
                            BFYMethod.updateApk(AboutActivity.this);
                        }
                    });
                    break;
            }
        });
    }
}
