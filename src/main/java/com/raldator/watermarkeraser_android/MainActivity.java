/*
 * Hosts the four-tab home screen: it seeds per-feature free-use counters on first entry, shows or
 * hides one fragment per tab, and runs a reward overlay that adds a random number of uses to the
 * stored "times" count. initData drives setup in order: the version flag and badge, the counters,
 * the fragments, the tab bar, the full-screen ad and the order check. The fragments must exist
 * before the tab bar, because tab selection switches between them. The fragments list and
 * currentTab are shared by initFragments and switchFragment, so list positions must match tab
 * indices 0 to 3. Permission results for request codes 98, 99 and 100 open the matching feature.
 */
package com.raldator.watermarkeraser_android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.fragment.CutDiagramFragment;
import com.raldator.watermarkeraser_android.fragment.SettingFragment;
import com.raldator.watermarkeraser_android.util.CommonUtil;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.MessageEvent;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayListener;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.fadai.particlesmasher.ParticleSmasher;
import com.jpeng.jptabbar.JPTabBar;
import com.swpb.yc9.wqr.R;

import core.particle.system.ParticleEmitter;
import core.smash.anim.ExplosionAnimator;
import core.tabbar.listener.TabSelectListener;
import core.ui.statusbar.StatusBarHelper;
import core.watermark.eraser.tabs.ScrollShotFragment;
import core.watermark.eraser.tabs.WatermarkFragment;

import lib.common.ui.picker.builder.PhotoPickerBuilder;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tabbar)
    public JPTabBar tabBar;
    @BindView(R.id.iv_point)
    public ImageView iv_point;

    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.tv_number)
    public TextView tv_number;

    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;


    /**
     * Index into fragments of the fragment now shown; it starts at 0, so initFragments first shows
     * the watermark fragment.
     */
    public int currentTab = 0;
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    public ParticleSmasher particleSmasher;

    public WatermarkFragment watermarkFragment;
    public ScrollShotFragment scrollShotFragment;
    public CutDiagramFragment cutDiagramFragment;
    public SettingFragment settingFragment;
    /**
     * Static, so the flag is shared by every MainActivity instance; startTipsAnimation reads it to
     * hide the update dialog during the overlay and show it again afterwards with forceUpdate.
     */
    public static boolean updateDialogShown;
    public boolean forceUpdate;
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; it is 0 until
     * then, so the first press never exits.
     */
    public long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Hides the current fragment and either shows the target, when it is already added, or adds it
     * to main_content_view the first time, so each tab's fragment keeps its state across switches.
     * currentTab must still hold the outgoing tab while the transaction is built, so it is updated
     * only after the commit is queued. commitAllowingStateLoss lets a switch go through even after
     * state has been saved.
     */
    public final void switchFragment(int targetIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment targetFragment = fragments.get(targetIndex);
        if (targetFragment.isAdded()) {
            transaction.hide(fragments.get(currentTab)).show(targetFragment);
        } else {
            transaction.hide(fragments.get(currentTab)).add(R.id.main_content_view, targetFragment);
        }
        transaction.commitAllowingStateLoss();
        currentTab = targetIndex;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // For example, update version 12 against app version code 11 sets hasNewVersion and shows
        // the badge; equal or lower values clear the flag.
        int version = Integer.parseInt(BFYConfig.getUpdateVersion());
        int versionCode = Integer.parseInt(BFYConfig.getAppVersionCode());
        if (version > versionCode) {
            app.hasNewVersion = true;
        } else {
            app.hasNewVersion = false;
        }
        if (app.hasNewVersion)
            showNewUpdateBadge();
        // into_main defaults to true and is set false at the end of this block, so the free-use
        // counters are seeded only on the first entry; each remote value falls back to "2" when
        // the key is absent.
        boolean bfy_into_main = PreferenceUtil.getBoolean("into_main", true);
        if (bfy_into_main) {
            // Resets the reward total that showRewardTips later adds to.
            PreferenceUtil.put("times", 0);
            String free_image_splitter = BFYConfig.getOtherParamsForKey("free_image_splitter", "2");
            PreferenceUtil.put("times_cut_two", Integer.valueOf(free_image_splitter));
            String free_line_splicing = BFYConfig.getOtherParamsForKey("free_line_splicing", "2");
            PreferenceUtil.put("cut_two", Integer.valueOf(free_line_splicing));
            String free_srcoll_shot = BFYConfig.getOtherParamsForKey("free_srcoll_shot", "2");
            PreferenceUtil.put("times_shot", Integer.valueOf(free_srcoll_shot));
            PreferenceUtil.put("into_main", false);
        }
        setSwipeBackEnable(false);
        StatusBarHelper.setLightStatusBar(getWindow());
        // Fragments are created before initTabBar, since tab selection calls switchFragment, which
        // reads fragments and fragmentManager.
        initFragments();
        initTabBar();
        showFullScreenAd();
        // The success callback is empty, so the outcome of this call changes nothing on this
        // screen.
        PayUtil.checkOrderForHome(app.getInstance(), this, BFYConfig.getStaticticalAppid(),
                BFYConfig.getStatisticalAppSecret(), "watermark_eraser_one_time", "去水印专家_单次购买",
                BFYConfig.getOtherParamsForKey("money", "0.2"),
                true, new PayListener.GetPayResult() {
                    @Override
                    public void onSuccess() {
                    }
                });
        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(MessageEvent msg) {
                // Message code 5 hides the red dot; other codes are ignored here.
                if (msg.getMessage() == 5) {
                    iv_point.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each array lists one entry per tab in the same order as createFragments, so index i of the
     * labels and icons matches fragments.get(i).
     */
    public final void initTabBar() {
        String[] tabText = {"去水印", "长截图", "宫格切图", "我的"};
        tabBar.a(tabText);
        tabBar.a(new int[]{
                R.mipmap.tabbar_first_normal,
                R.mipmap.tabbar_second_normal_one,
                R.mipmap.tabbar_second_normal,
                R.mipmap.tabbar_third_normal
        });
        tabBar.b(new int[]{
                R.mipmap.tabbar_first_selected,
                R.mipmap.tabbar_second_selected_one,
                R.mipmap.tabbar_second_selected,
                R.mipmap.tabbar_third_selected
        });
        tabBar.c();
        tabBar.setTabListener(new TabSelectListener() {
            @Override
            public boolean onInterceptSelect(int index) {
                return false;
            }

            @Override
            public void onTabSelected(int index) {
                // Every tab applies the same selected colour; only tab 3 switches to a dark status
                // bar, the others use a light one. An index outside 0 to 3 does nothing.
                switch (index) {
                    case 0: {
                        StatusBarHelper.setLightStatusBar(getWindow());
                        tabBar.setSelectedColor(getResources().getColor(R.color.color_30353d_100));
                        switchFragment(0);
                        break;
                    }
                    case 1: {
                        StatusBarHelper.setLightStatusBar(getWindow());
                        tabBar.setSelectedColor(getResources().getColor(R.color.color_30353d_100));
                        switchFragment(1);
                        break;
                    }
                    case 2: {
                        StatusBarHelper.setLightStatusBar(getWindow());
                        tabBar.setSelectedColor(getResources().getColor(R.color.color_30353d_100));
                        switchFragment(2);
                        break;
                    }
                    case 3: {
                        StatusBarHelper.setDarkStatusBar(getWindow());
                        tabBar.setSelectedColor(getResources().getColor(R.color.color_30353d_100));
                        switchFragment(3);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Reuses any fragment already created and builds only the missing ones, so calling it again
     * returns the same instances; the list order defines the tab indices used by switchFragment.
     */
    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        if (watermarkFragment == null)
            watermarkFragment = new WatermarkFragment();
        if (scrollShotFragment == null)
            scrollShotFragment = new ScrollShotFragment();
        if (cutDiagramFragment == null)
            cutDiagramFragment = new CutDiagramFragment();
        if (settingFragment == null)
            settingFragment = new SettingFragment();
        fragmentArrayList.add(watermarkFragment);
        fragmentArrayList.add(scrollShotFragment);
        fragmentArrayList.add(cutDiagramFragment);
        fragmentArrayList.add(settingFragment);
        return fragmentArrayList;
    }

    /**
     * Hides any visible update dialog while the reward overlay plays, then after 2500 ms removes
     * the overlay and restores the dialog. The timings line up with showRewardTips: the scale-up
     * ends at 500 ms and the explosion it schedules runs about 500 ms later, both before this
     * removal.
     */
    public void startTipsAnimation() {
        if (updateDialogShown) {
            DialogUtil.dismissUpdateAnyLayer();
        }
        // A new smasher is created on each call before showRewardTips, whose delayed explosion
        // reads this field.
        particleSmasher = new ParticleSmasher(this);
        showRewardTips();

        // Hide the reward tips after they have been shown, then restore the update dialog if needed
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The null checks cover the case where the view bindings were cleared by unbind
                // before this delayed task runs.
                if (particleSmasher != null) {
                    particleSmasher.c(ll_tips);
                }
                if (cl_show_ad_over_tips != null) {
                    cl_show_ad_over_tips.setVisibility(View.GONE);
                    ll_tips.clearAnimation();
                }
                if (updateDialogShown) {
                    DialogUtil.set_update(MainActivity.this, forceUpdate);
                }
            }
        }, 2500);
    }

    public final void initFragments() {
        fragments = createFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_content_view, fragments.get(currentTab));
        transaction.commit();
    }

    // Grants a random number of extra uses, weighted by the remote "sent_timesJson" config
    public final void showRewardTips() {
        int times = 0;
        // random is 1 to 1000: values 1 to 800 (80%) use the 80_ keys, 801 to 999 (19.9%) use the
        // 99_ keys, and only 1000 (0.1%) grants a fixed 99. Each branch adds a uniform pick from 0
        // to round minus 1 to the base times; with round 5 and times 3 the grant is 3 to 7. When
        // the config is missing both values fall back to "1", so nextInt(1) gives 0 and the grant
        // is 1.
        int random = new Random().nextInt(1000) + 1;
        if (random <= 800) {
            int random_times = new Random().nextInt(Integer.valueOf(parseJsonValue("80_round",
                    BFYConfig.getOtherParamsForKey("sent_timesJson", ""))));
            times = random_times + Integer.valueOf(parseJsonValue("80_times",
                    BFYConfig.getOtherParamsForKey("sent_timesJson", "")));
        } else if (random <= 999) {
            int random_times = new Random().nextInt(Integer.valueOf(parseJsonValue("99_round",
                    BFYConfig.getOtherParamsForKey("sent_timesJson", ""))));
            times = random_times + Integer.valueOf(parseJsonValue("99_times",
                    BFYConfig.getOtherParamsForKey("sent_timesJson", "")));
        } else {
            times = 99;
        }
        // Adds the grant to the stored total rather than replacing it.
        PreferenceUtil.put("times", PreferenceUtil.getInt("times", 0) + times);
        tv_number.setText("恭喜获取" + times + "次提取次数");
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);

        // Grows the tips panel from 30% to full size over 500 ms; the listener added below starts
        // the explosion after this ends.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1.0f);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleX).with(scaleY);
        scaleUp.start();
        // 100 ms after the scale-up starts, emits particles from iv_tips; it is skipped if the
        // bindings were cleared.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (cl_show_ad_over_tips == null) return;
                ParticleEmitter emitter = new ParticleEmitter(MainActivity.this, 130, R.drawable.circle_white_8, 450);
                emitter.setSpeedRange(0.2F, 0.35F);
                emitter.setScaleRange(0.8F, 1.3F);
                emitter.setAcceleration(0.0001F, 90);
                emitter.setRotationSpeedRange(90F, 180F);
                emitter.setFadeOut(200, new AccelerateInterpolator());
                emitter.emit(iv_tips, 100);

            }
        }, 100);
        scaleUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Runs 500 ms after the scale-up finishes and only while the overlay is still
                // visible, so it is skipped if startTipsAnimation's 2500 ms task has already
                // hidden it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                            if (particleSmasher != null) {
                                ExplosionAnimator explode = particleSmasher.d(ll_tips);
                                explode.setStyle(1);
                                explode.setHorizontalSpread(1.3f);
                                explode.setVerticalSpread(6.0f);
                                explode.start();
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // Reads a value from a JSON string, falling back to "1" when missing or empty
    public static String parseJsonValue(String key, String jsonStr) {
        // Every failure path returns "1": an empty key or string, unparsable JSON, a missing key
        // (value keeps its "1" default) or an empty value. For example, key 80_round in
        // {"80_round":"5"} gives "5", and in {} gives "1".
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(jsonStr)) return "1";
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return "1";
        }
        String value = "1";
        try {
            value = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(value)) {
            return "1";
        } else {
            return value;
        }
    }

    /**
     * VIP users skip the ad; all three callbacks are empty, so closing or an error has no effect
     * here.
     */
    public final void showFullScreenAd() {
        if (!CommonUtil.isVip()) {
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(),
                    BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                        @Override
                        public void OnClose() {
                        }

                        @Override
                        public void error(boolean isInitialized, String error, int code) {

                        }

                        @Override
                        public void onRewardSuccessShow() {

                        }
                    });
        }
    }

    /**
     * INVISIBLE keeps the red dot's space in the layout while the update badge is shown.
     */
    public final void showNewUpdateBadge() {
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Two presses less than 1000 ms apart exit; a slower press only records its time and shows
        // the toast, starting a new window.
        if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code opens one feature when the first requested permission is granted and
        // otherwise shows a toast: 100 starts WatermarkActivity, 99 opens the picker with a
        // maximum of one image, and 98 opens it with a maximum of nine.
        switch (requestCode) {
            case 100:
                if (grantResults.length != 0 && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadProperties("101");
                    startActivity(new Intent(this, WatermarkActivity.class));
                } else
                    ToastUtils.showLong("短视频去水印需要权限！");
                break;
            case 99:
                if (grantResults.length != 0 && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadProperties("301");
                    PhotoPickerBuilder picker = PhotoPickerBuilder.with(this);
                    picker.setSelectMode(2);
                    picker.setMinCount(0);
                    picker.setMaxCount(1);
                    picker.setPickType(1);
                    picker.start(0);
                } else {
                    ToastUtils.showLong("宫格切图需要存储权限！");
                }
                break;
            case 98:
                if (grantResults.length != 0 && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadProperties("201");
                    PhotoPickerBuilder picker = PhotoPickerBuilder.with(this);
                    picker.setSelectMode(1);
                    picker.setMaxCount(9);
                    picker.setPickType(2);
                    picker.start(0);
                } else {
                    ToastUtils.showLong("台词拼接需要存储权限！");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no update pending, the red dot shows until the stored HomeFragment_point value
        // equals the remote PrivacyPolicy value; with an update pending it stays as
        // showNewUpdateBadge left it.
        if (!app.hasNewVersion)
            iv_point.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals
                    (PreferenceUtil.getString("HomeFragment_point", "")) ? View.GONE : View.VISIBLE);
    }
}
