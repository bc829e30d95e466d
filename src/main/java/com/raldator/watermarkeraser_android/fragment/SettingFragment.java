/*
 * Runs the settings screen: entries for feedback, rating, sharing, more apps and about, plus two
 * badges. initView sets badge visibility once, wires the entry clicks through setupClickListeners
 * and listens for a message event that hides the point badge. The feedback and more-apps entries
 * cast the host activity to BFYBaseActivity, so this fragment must sit in an activity of that
 * type.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.AboutActivity;
import com.raldator.watermarkeraser_android.app.app;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.ms.banner.Banner;
import com.swpb.yc9.wqr.R;

import lib.common.ui.base.BaseFragment;

public class SettingFragment extends BaseFragment {


    @BindView(R.id.ll_moreapp)
    public LinearLayout ll_moreapp;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.settingBannerView)
    public Banner settingBannerView;

    @Override
    public  int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(Bundle bundle) {
        // The point badge shows when the stored HomeFragment_point value differs from the
        // PrivacyPolicy parameter. Both default to "0", so when neither is set nothing is changed
        // here, and this line never hides the badge.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0")))
            iv_point.setVisibility(View.VISIBLE);
        // The update badge follows app.hasNewVersion at the time the view is created.
        iv_new_update.setVisibility(app.hasNewVersion ? View.VISIBLE : View.GONE);
        // 点击事件设置
        setupClickListeners();
        setOnMessageEventListener(messageEvent -> {
            // Message code 5 hides the point badge; other codes are ignored here.
            if (messageEvent.getMessage() == 5) {
                iv_point.setVisibility(View.GONE);
            }
        });
    }

    public final void setupClickListeners() {
        setOnClickListeners(new int[]{R.id.ll_feedback, R.id.ll_score, R.id.ll_share, R.id.ll_about, R.id.ll_moreapp}, view -> {
            // Taps that isFastClick judges too quick are dropped before any action runs.
            if(isFastClick())return;
            switch (view.getId()) {
                case R.id.ll_feedback: // 反馈
                    // The host activity is cast to BFYBaseActivity; a host of any other type
                    // throws ClassCastException here.
                    BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeFeedBack);
                    break;
                case R.id.ll_score: // 评分
                    BFYMethod.score(requireActivity());
                    break;
                case R.id.ll_share: // 分享
                    BFYMethod.share(requireActivity());
                    break;
                case R.id.ll_moreapp: // 更多应用
                    BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeMoreApp);
                    break;
                case R.id.ll_about: // 关于我们
                    // Only the about entry opens a screen inside this app; the other four entries
                    // hand off to BFYMethod.
                    startActivity(new Intent(requireActivity(), AboutActivity.class));
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
