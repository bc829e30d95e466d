/*
 * Builds and shows the app's popups through the d_2 chain: a per-screen storage permission
 * explanation, push, rating, share and update prompts, a prompt offering extra uses through a
 * rewarded video, a spinner tip shown before that video, and a first-time watermark tip with a
 * five-second countdown. Static fields hold state shared across calls. isAnylayer and isShow block
 * duplicate permission and watermark popups, and anyLayer keeps the update popup so it can be
 * checked and closed later. adTipsAnyLayer and iv_rote let the reward flow stop the spinner tip.
 * The watermark tip's confirm button calls set_send_time, whose get button shows showAdTipsDialog,
 * waits two seconds, closes it and then calls showRewardVideoAd; countDownTimer is assigned by
 * both showRewardVideoAd and showWatermarkTips, so it holds whichever timer was started last.
 */
package com.raldator.watermarkeraser_android.util;

import android.animation.Animator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.watermarkeraser_android.MainActivity;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.swpb.yc9.wqr.R;

import m.a.a.c_2;
import m.a.a.d_2;
import m.a.a.f_2;

/**
 * Every member is static, so each guard flag and held popup is one value shared by all activities
 * that call in.
 */
public class DialogUtil {
    /**
     * Update popup held by set_update, which builds a new one only when this is null or b()
     * returns false on it; dismissUpdateAnyLayer reads the same field.
     */
    public static d_2 anyLayer;
    /**
     * isAnylayer is true from the moment setPermission builds its popup until that popup's dismiss
     * listener runs; mIsShowAd2 is reset to false on each showRewardVideoAd call and set true once
     * the ad reports it is showing.
     */
    public static boolean isAnylayer, mIsShowAd2;
    /**
     * Used both for the four-second ad load timeout in showRewardVideoAd and for the five-second
     * button countdown in showWatermarkTips; the watermark tip's dismiss listener cancels it and
     * sets it to null.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Ad timeout counter for showRewardVideoAd: at 0 the next timeout shows a network error toast,
     * at 1 the next timeout grants the reward, and a fully watched video resets it to 0.
     */
    public static int tryCount2 = 0;
    /**
     * Set in the bind callback of showAdTipsDialog so the delayed task in set_send_time can close
     * the spinner tip before the ad starts.
     */
    public static d_2 adTipsAnyLayer;
    /**
     * Spinning image inside the ad tip; its animation is cleared both by the delayed task in
     * set_send_time and by the tip's own dismiss listener.
     */
    public static ImageView iv_rote;

    /**
     * Guard for showWatermarkTips, true from the moment the tip is built until its dismiss
     * listener runs.
     */
    public static boolean isShow;

    /**
     * Calls a() on the held update popup only when it exists and b() returns true on it; otherwise
     * nothing happens.
     */
    public static void dismissUpdateAnyLayer() {
        if (anyLayer != null) {
            if (anyLayer.b()) {
                anyLayer.a();
            }
        }
    }

    /**
     * Explains storage access for one of seven call sites, type 0 to 6, and reports the user's
     * choice through onClickCallBack. Each type has its own preference key, which either button
     * sets to true; after that, calls for that type skip the popup and only show a long toast
     * sending the user to system settings. Other type values pass every key check, return from the
     * bind step before setting text, and store no key when a button is tapped.
     */
    public static void setPermission(final BaseActivity activity, int type, final OnClickCallBack onClickCallBack) {
        switch (type) {
            case 0:
                if (PreferenceUtil.getBoolean("is_splash_phone", false)) {
                    ToastUtils.showLong("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 1:
                if (PreferenceUtil.getBoolean("is_home_location", false)) {
                    ToastUtils.showLong("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 2:
                if (PreferenceUtil.getBoolean("is_Shard_Activity", false)) {
                    ToastUtils.showLong("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 3:
                if (PreferenceUtil.getBoolean("is_SettingFragment", false)) {
                    ToastUtils.showLong("请到系统设置中开启存储权限！");
                    return;
                }
                break;

            case 4:
                if (PreferenceUtil.getBoolean("is_WallPaperActivity", false)) {
                    ToastUtils.showLong("请到系统设置中开启存储权限！");
                    return;
                }
                break;

            case 5:
                if (PreferenceUtil.getBoolean("CutDiagramFragment", false)) {
                    ToastUtils.showLong("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 6:
                if (PreferenceUtil.getBoolean("CropActivity", false)) {
                    ToastUtils.showLong("请到系统设置中开启存储权限！");
                    return;
                }
                break;
        }
        // Drops a second call while the popup is up; both listener methods below clear the flag,
        // so it is already false while the exit animation runs.
        if (isAnylayer) {
            return;
        }
        isAnylayer = true;
        // This local shadows the static anyLayer, so the permission popup is never the one that
        // set_update checks or dismissUpdateAnyLayer closes.
        d_2 anyLayer = d_2.a(activity)
                .b(R.layout.dialog_permission)
                .b(false)
                .a(false)
                .a(activity.getResources().getColor(R.color.color_000000_80))
                .d(Gravity.CENTER)
                .a(new f_2.p() {
                    @Override
                    public void onDismissed(d_2 anyLayer) {
                        isAnylayer = false;
                    }

                    @Override
                    public void onDismissing(d_2 anyLayer) {
                        isAnylayer = false;
                    }
                })
                .a(new f_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return c_2.a(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return c_2.b(target);
                    }
                })
                .a(dialog -> {
                    TextView tvContent = dialog.c(R.id.tvContent);
                    String content = "";
                    // Text per type: 0 covers storage plus reading phone state, 1 saving
                    // downloaded videos, 2, 3 and 5 picking local images, and 4 and 6 saving
                    // screenshots.
                    switch (type) {
                        case 0:
                            content = "存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n\n" +
                                    "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；" +
                                    "如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用；\n";
                            break;
                        case 1:
                            content = "存储权限：用于保存下载的视频！";
                            break;

                        case 3:
                        case 2:
                        case 5:
                            content = "存储权限：用于选取本地图片！";
                            break;

                        case 4:
                        case 6:
                            content = "存储权限：用于保存截图！";
                            break;
                        // Unknown types return before setText, so tvContent keeps whatever text
                        // the layout gives it.
                        default:
                            return;
                    }
                    tvContent.setText(content);
                })
                //确认
                .a(new f_2.o() {
                    @Override
                    public void onClick(d_2 dialog, View tv) {
                        // Taps that BaseActivity.isFastClick reports as too quick are ignored
                        // entirely, with no callback, no close and no key stored.
                        if (BaseActivity.isFastClick()) return;
                        onClickCallBack.OnConfirm();
                        dialog.a();
                        // Marks this type as asked, so the next setPermission call for it goes
                        // straight to the toast; type 0 also sets isFirst_show to false.
                        switch (type) {
                            case 0:
                                PreferenceUtil.put("isFirst_show", false);
                                PreferenceUtil.put("is_splash_phone", true);
                                break;
                            case 1:
                                PreferenceUtil.put("is_home_location", true);
                                break;
                            case 2:
                                PreferenceUtil.put("is_Shard_Activity", true);
                                break;
                            case 3:
                                PreferenceUtil.put("is_SettingFragment", true);
                                break;
                            case 4:
                                PreferenceUtil.put("is_WallPaperActivity", true);
                                break;
                            case 5:
                                PreferenceUtil.put("CutDiagramFragment", true);
                                break;
                            case 6:
                                PreferenceUtil.put("CropActivity", true);
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.tvKnow, new int[0])
                //取消
                .a(new f_2.o() {
                    @Override
                    public void onClick(d_2 dialog, View tv) {
                        // Rejecting stores the same keys as confirming, so each type is asked once
                        // whichever button is tapped; only the callback differs.
                        if (BaseActivity.isFastClick()) return;
                        onClickCallBack.OnRejection();
                        dialog.a();
                        switch (type) {
                            case 0:
                                PreferenceUtil.put("isFirst_show", false);
                                PreferenceUtil.put("is_splash_phone", true);
                                break;
                            case 1:
                                PreferenceUtil.put("is_home_location", true);
                                break;
                            case 2:
                                PreferenceUtil.put("is_Shard_Activity", true);
                                break;
                            case 3:
                                PreferenceUtil.put("is_SettingFragment", true);
                                break;
                            case 4:
                                PreferenceUtil.put("is_WallPaperActivity", true);
                                break;
                            case 5:
                                PreferenceUtil.put("CutDiagramFragment", true);
                                break;
                            case 6:
                                PreferenceUtil.put("CropActivity", true);
                                break;
                        }
                    }
                }, R.id.tvNotKnow, new int[0]);
        anyLayer.c();
    }

    /**
     * iv_cancle is registered with no handler of its own, and tv_sure passes the activity to
     * PreferenceUtil.toSetting.
     */
    public static void set_push(final BaseActivity activity) {
        d_2 anyLayer = d_2.a(activity)
                .b(R.layout.dialog_push)
                .b(true)
                .a(false)
                .a(activity.getResources().getColor(R.color.black_30))
                .d(Gravity.CENTER)
                .a(1000L)
                .a(new f_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return c_2.a(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return c_2.b(target);
                    }
                })
                .a(R.id.iv_cancle, new int[0]);
        anyLayer.b(R.id.tv_sure, (dialog, v) -> PreferenceUtil.toSetting(activity));
        anyLayer.c();
    }

    //评分
    public static void set_score(final BaseActivity activity) {
        // Rating prompt set up like set_push; tv_sure calls BFYMethod.score and tv_feedback opens
        // the feedback URL, and neither handler closes the popup here.
        d_2 anyLayer = d_2.a(activity)
                .b(R.layout.dialog_score)
                .b(true)
                .a(false)
                .a(activity.getResources().getColor(R.color.black_30))
                .d(Gravity.CENTER)
                .a(1000L)
                .a(new f_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return c_2.a(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return c_2.b(target);
                    }
                })
                .a(R.id.iv_cancle, new int[0]);
        anyLayer.b(R.id.tv_sure, (dialog, tv) -> {
            BFYMethod.score(activity);
        });
        anyLayer.b(R.id.tv_feedback, (dialog, tv) -> BFYMethod.openUrl(activity, UrlType.UrlTypeFeedBack));
        anyLayer.c();
    }

    //获取次数再用弹框
    public static void set_send_time(final BaseActivity activity, boolean isUseWatermarkSure) {
        // No prompt is shown while BFYMethod reports review state or while ad display is off.
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) return;
        int times = PreferenceUtil.getInt("times", 0);
        // Skipped only when uses remain and the caller is the watermark tip. For example, times 3
        // with isUseWatermarkSure true shows nothing; times 3 with false, or times 0 with either
        // value, shows the prompt.
        if (!(times > 0 && isUseWatermarkSure)) {
            d_2 anyLayer = d_2.a(activity)
                    .b(R.layout.dialog_home_get_times)
                    .b(true)
                    .a(false)
                    .a(activity.getResources().getColor(R.color.color_000000_80))
                    .d(Gravity.CENTER)
                    .a(1000L)
                    .a(new f_2.m_2() {
                        @Override
                        public Animator inAnim(View target) {
                            return c_2.a(target);
                        }

                        @Override
                        public Animator outAnim(View target) {
                            return c_2.b(target);
                        }
                    });
            // Shows the spinning ad tip, then after 2000 ms stops the spin, closes the tip if b()
            // returns true on it, and loads the rewarded video; the reward callback closes this
            // prompt and starts MainActivity's tips animation.
            anyLayer.a(R.id.rtl_get, (dialog, tv) -> {
                DialogUtil.showAdTipsDialog(activity);
                // A Handler built with no Looper argument binds to the calling thread's Looper,
                // here the thread that delivered the click, so run() executes there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (iv_rote != null) {
                            iv_rote.clearAnimation();
                        }
                        if (adTipsAnyLayer != null) {
                            if (adTipsAnyLayer.b()) {
                                adTipsAnyLayer.a();
                            }
                        }
                        DialogUtil.showRewardVideoAd(activity, true, () -> {
                            dialog.a();
                            // Returns when the activity is finishing, so the animation is not
                            // started on it; the cast that follows succeeds only when activity is
                            // a MainActivity.
                            if (activity.isFinishing()) return;
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.startTipsAnimation();
                        });
                    }
                }, 2000);
            });
            // Close icon registered with no handler of its own.
            anyLayer.a(R.id.iv_dialog_home_get_time_close, new int[0]);
            anyLayer.c();
        }
    }

    //分享
    public static void set_share(final BaseActivity activity) {
        d_2 anyLayer = d_2.a(activity)
                .b(R.layout.dialog_share)
                .b(true)
                .a(false)
                .a(activity.getResources().getColor(R.color.black_30))
                .d(Gravity.CENTER)
                .a(1000L)
                .a(new f_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return c_2.a(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return c_2.b(target);
                    }
                })
                .a(R.id.iv_cancle, new int[0]);
        anyLayer.b(R.id.tv_share, (dialog, v) -> BFYMethod.share(activity));
        anyLayer.c();
    }

    /**
     * With exit true the cancel icon is hidden, and neither button clears
     * MainActivity.updateDialogShown or closes the popup, though btn_update still calls
     * BFYMethod.updateApk. With exit false, both buttons clear that flag and close the popup
     * first.
     */
    public static void set_update(final BaseActivity activity, boolean exit) {
        // Keeps the popup in the static field, so a call made while the update popup is already up
        // does nothing.
        if (anyLayer == null || !anyLayer.b()) {
            anyLayer = d_2.a(activity)
                    .b(R.layout.dialog_update)
                    .b(true)
                    .a(false)
                    .a(activity.getResources().getColor(R.color.black_30))
                    .d(Gravity.CENTER)
                    .a(1000L)
                    .a(new f_2.m_2() {
                        @Override
                        public Animator inAnim(View target) {
                            return c_2.a(target);
                        }

                        @Override
                        public Animator outAnim(View target) {
                            return c_2.b(target);
                        }
                    })
                    .a(dialog -> dialog.c(R.id.iv_cancle).setVisibility(exit ? View.INVISIBLE : View.VISIBLE));
            anyLayer.a(R.id.iv_cancle, (dialog, v) -> {
                if (!exit) {
                    MainActivity.updateDialogShown = false;
                    dialog.a();
                }
            });

            anyLayer.a(R.id.btn_update, (dialog, v) -> {
                if (!exit) {
                    MainActivity.updateDialogShown = false;
                    dialog.a();
                }
                // Runs for both exit values; when exit is false it runs after the close.
                BFYMethod.updateApk(activity);
            });

            anyLayer.c();
        }
    }


    /**
     * Spinner tip shown during the two-second wait before a rewarded video; its bind callback
     * stores the popup and image in adTipsAnyLayer and iv_rote so that set_send_time can stop and
     * close it.
     */
    public static void showAdTipsDialog(Activity activity) {
        d_2 anyLayer = d_2.a(activity)
                .b(R.layout.dialog_ad_tips)
                .b(false)
                .a(false)
                .a(new f_2.p() {
                    // Stops the spin however the tip goes away, not only through the delayed task
                    // in set_send_time.
                    @Override
                    public void onDismissed(d_2 anyLayer) {
                        if (iv_rote != null) {
                            iv_rote.clearAnimation();
                        }
                    }

                    @Override
                    public void onDismissing(d_2 anyLayer) {

                    }
                })
                .a(new f_2.n_2() {
                    @Override
                    public void bind(d_2 anyLayer) {
                        adTipsAnyLayer = anyLayer;
                        iv_rote = anyLayer.c(R.id.iv_rote);
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate);
                        // setFillAfter keeps the final rotation applied after the animation ends,
                        // so the image does not snap back to its start angle.
                        animation.setFillAfter(true);
                        iv_rote.startAnimation(animation);
                    }
                });
        anyLayer.c();
    }


    /**
     * Shows a loading popup, starts a 4000 ms timeout with 1000 ms ticks, and requests the
     * rewarded video. If the ad reports it is showing, the timeout is cancelled and the loading
     * popup closed on the UI thread. If the user watches to the end, rewardCallBack runs on the UI
     * thread.
     */
    public static void showRewardVideoAd(BaseActivity mActivity, boolean canLoop, RewardCallBack rewardCallBack) {
        WaitDialog require_authority = DialogHelper.getWaitDialog(mActivity, "加载中..");
        if (require_authority != null && !require_authority.isShowing()) {
            require_authority.show();
        }
        // Runs if nothing cancels it within four seconds. For example, a first timeout shows the
        // network error toast and sets tryCount2 to 1; if the next call also times out, tryCount2
        // goes back to 0 and the reward is granted without the video.
        countDownTimer = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Logging only; integer division turns the remaining milliseconds into whole
                // seconds.
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                if (require_authority != null && require_authority.isShowing()) {
                    require_authority.dismiss();
                }
                if (tryCount2 == 1) {
                    tryCount2 = 0;
                    //拉取失败，给与奖励
                    rewardCallBack.onRewardSuccessShow();
                } else {
                    ToastUtils.showLong(R.string.net_error);
                    tryCount2 = 1;
                }
            }
        };
        countDownTimer.start();
        // Reset for this attempt and set to true in onShowRewardVideo.
        mIsShowAd2 = false;
        // The ad server and the adJson option are read from BFYConfig on every call.
        BFYAdMethod.showRewardVideoAd(mActivity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {

            @Override
            public void onCloseRewardVideo(boolean flag) {
                // flag true counts as watched: the counter resets and the reward is posted through
                // runOnUiThread, so it runs on the UI thread whatever thread delivers this
                // callback. flag false only shows a toast and grants nothing.
                if (flag) {
                    tryCount2 = 0;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardCallBack.onRewardSuccessShow();
                        }
                    });
                } else {
                    ToastUtils.showLong("未看完，不能获取奖励！");
                }
            }

            @Override
            public void onErrorRewardVideo(boolean flag, String name, int status, boolean isLoadByLocalHost) {

            }

            @Override
            public void onGetReward(boolean flag, int num, String msg, int code, String declareId) {

            }

            @Override
            public void onShowRewardVideo(boolean flag) {
                mIsShowAd2 = true;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling here stops onFinish from running, so an ad that shows never
                        // triggers the timeout toast or the fallback reward; because
                        // countDownTimer is the static field, this cancels whichever timer was
                        // assigned to it last.
                        countDownTimer.cancel();
                        if (require_authority != null && require_authority.isShowing()) {
                            require_authority.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * On the first showing, tv_know counts down from 5s and accepts a tap only once onFinish sets
     * the plain label. On later showings the first_showWatermarkTips key is false and there is no
     * countdown, so the label comes from the layout and a tap works only if that text equals the
     * plain label.
     */
    public static void showWatermarkTips(BaseActivity activity) {
        if (isShow) {
            return;
        }
        isShow = true;
        d_2 anyLayer = d_2.a(activity)
                .b(R.layout.dialog_watermark_tips)
                .b(false)
                .a(false)
                .a(activity.getResources().getColor(R.color.black_30))
                .d(Gravity.CENTER)
                .a(1000L)
                .a(new f_2.p() {
                    // Clears the guard and cancels the countdown if the tip closes before it ends,
                    // so onTick stops writing to the button.
                    @Override
                    public void onDismissed(d_2 anyLayer) {
                        isShow = false;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    }

                    @Override
                    public void onDismissing(d_2 anyLayer) {

                    }
                })
                .a(new f_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return c_2.a(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return c_2.b(target);
                    }
                })
                .a(dialog -> {
                    TextView tv_know = dialog.c(R.id.tv_know);

                    tv_know.setOnClickListener(v -> {
                        // Taps during the countdown are ignored because the label still ends in
                        // seconds; after closing, set_send_time gets isUseWatermarkSure true, so
                        // it prompts only when no uses remain.
                        if (tv_know.getText().toString().equals("我知道了")) {
                            dialog.a();
                            DialogUtil.set_send_time(activity, true);
                        }
                    });

                    if (PreferenceUtil.getBoolean("first_showWatermarkTips", true)) {
                        tv_know.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_bule_grey));
                        tv_know.setText("我知道了  5s");
                        // onTick shows millisUntilFinished / 1000 with the fraction dropped, so
                        // 4200 ms left reads 4s; onFinish sets the plain label and swaps the
                        // background to the confirm style.
                        countDownTimer = new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (tv_know == null) return;
                                tv_know.setText("我知道了  " + millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                if (tv_know == null) return;
                                // The key is cleared only when the countdown finishes; if the tip
                                // is closed during the countdown, the key stays true and the next
                                // showing counts down again.
                                PreferenceUtil.put("first_showWatermarkTips", false);
                                tv_know.setText("我知道了");
                                tv_know.setBackground(ContextCompat.getDrawable(activity, R.drawable.dialog_background_sure));
                            }
                        }.start();
                    }
                });
        anyLayer.c();
    }
}
