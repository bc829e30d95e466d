/*
 * Screen where the user types, pastes or is offered a copied video link, checks it and asks a
 * remote API to parse it, then hands the returned video URL, image and title to VideoSaveActivity.
 * The request runs on the io scheduler while a progress dialog ticks once a second through the
 * shared progress field. The ProgressBinder, ProgressTask and ProgressUpdater chain advances that
 * field from 0, and the API reply jumps it to 9 on success or 10 on failure so the dialog closes
 * soon after. The dialog's onDismissing callback then reads progress and the stored "request" flag
 * to choose between opening the save screen and a failure toast. The use count, the banner-closed
 * flag and the last offered link are kept in PreferenceUtil.
 */
package com.raldator.watermarkeraser_android;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.request.VideoBean;
import com.raldator.watermarkeraser_android.util.CommonUtil;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.DouYinQushuiyinUtil;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.Bean.BaseEntity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.swpb.yc9.wqr.R;

import app.watermark.WatermarkPayCallback;
import app.watermark.api.ApiClient;
import app.watermark.api.VideoApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import m.a.a.c_2;
import m.a.a.d_2;
import m.a.a.f_2;

public class WatermarkActivity extends BaseActivity {

    @BindView(R.id.edit_view)
    public EditText edit_view;

    @BindView(R.id.tv_number)
    public TextView tv_number;
    @BindView(R.id.rtl_guide)
    public RelativeLayout rtl_guide;
    @BindView(R.id.banner_container_chuanshanjia)
    public FrameLayout banner_container_chuanshanjia;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.clearBtn)
    public TextView clearBtn;

    /**
     * Created only when initData requests a banner; showing reveals the close button and
     * container, hiding removes the close button.
     */
    public BannerAdCallback bannerCallback;
    /**
     * videoUrl, imageUrl and title are written by the parse reply and read in onDismissing to fill
     * the VideoSaveActivity intent.
     */
    public String videoUrl;
    public String imageUrl;
    public String title;
    public d_2 progressDialog;
    /**
     * Replaced by ProgressBinder each time a progress dialog binds; cancelled by ProgressUpdater
     * past 10 and again in onDismissing.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Shared tick counter: 1 to 10 show as 10% to 100%, above 10 closes the dialog; the parse
     * reply sets it to 9 or 10, and onDismissing resets it to 0 only once it has reached 10.
     */
    public int progress = 0;

    /**
     * Post-increment, so the returned value is the one before the step; ProgressUpdater ignores it
     * and rereads getProgress.
     */
    public int incrementProgress() {
        return progress++;
    }

    public int getProgress() {
        return progress;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public TimerTask getTimerTask() {
        return timerTask;
    }

    public void setTimerTask(TimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watermark;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initClickListeners();
        setupTextWatcher();

        // The banner is requested only with ads on, review state off and is_close_banner unset;
        // the close button stores that flag, so later initData calls skip the banner.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PreferenceUtil.getBoolean("is_close_banner", false)) {
            bannerCallback = new BannerAdCallback() {
                @Override
                public void onHide() {
                    iv_close.setVisibility(View.GONE);
                    Log.e("bannerlog", "onShow:222222222 ");
                }

                @Override
                public void onShow() {
                    iv_close.setVisibility(View.VISIBLE);
                    Log.e("bannerlog", "onShow:1111111111 ");
                    banner_container_chuanshanjia.setVisibility(View.VISIBLE);
                }
            };
            BFYAdMethod.showBannerAd(this, true, BFYConfig.getAdServer(), CommonUtil.getAdJson(), banner_container_chuanshanjia, bannerCallback);
        } else {
            // Without a banner, GONE removes both the close button and the container from the
            // layout.
            iv_close.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the view's layout width from startWidth to endWidth by rewriting its LayoutParams on
     * each animation frame; the 1 ms duration makes each step nearly instant.
     */
    public final void animateWidth(final RelativeLayout target, int startWidth, int endWidth) {
        ValueAnimator widthAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newWidth = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.width = newWidth;
                // Setting the params back is what makes the new width get laid out.
                target.setLayoutParams(layoutParams);
            }
        });
        widthAnimator.setDuration(1);
        widthAnimator.start();
    }

    /**
     * False for a null context or when there is no active network, otherwise whether the active
     * network reports itself available.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Blocklist check: accepts any non-empty string that contains none of these fragments; it does
     * not require http, so callers test for that themselves.
     */
    public final boolean isValidLink(String str) {
        return str != null && !str.equals("") &&
                !str.contains("h5.pipix.com") &&
                !str.contains("xhslink.com") &&
                !str.contains(".tb.cn") &&
                !str.contains("changba.com") &&
                !str.contains("b23.tv") &&
                !str.contains("https://haokan.baidu.com") &&
                !str.contains(".acfun.") &&
                !str.contains("/bobo1.vbbobo.com") &&
                !str.contains("https://m.mgtv.com/") &&
                !str.contains(".shua8cn.com");
    }

    public final void setupTextWatcher() {
        edit_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edit_view != null && edit_view.getText() != null) {
                    // The clear button is visible only while the field holds text, so
                    // setEditText("") hides it too.
                    clearBtn.setVisibility(edit_view.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Moves the cursor to the end of the new text; the text watcher then updates the clear button.
     */
    public final void setEditText(String text) {
        edit_view.setText(text);
        edit_view.setSelection(edit_view.getText().length());
    }

    public final void initClickListeners() {
        // One handler serves these five views, branching on the clicked id.
        setOnClickListeners(new int[]{R.id.iv_close, R.id.back_icon, R.id.rtl_guide, R.id.pasteBtn, R.id.clearBtn}, new ClickHandler() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;

                switch (v.getId()) {
                    case R.id.back_icon:
                        finish();
                        break;
                    case R.id.rtl_guide:
                        rtl_guide.setVisibility(View.GONE);
                        break;
                    case R.id.pasteBtn:
                        // Drops focus and closes the soft keyboard before the link is checked.
                        edit_view.clearFocus();
                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (edit_view != null && edit_view.getText() != null) {
                            String content = edit_view.getText().toString();
                            if (content != null && !content.equals("")) {
                                String urlString = DouYinQushuiyinUtil.decodeHttpUrl(content);
                                //判定链接合法
                                if (urlString != null && !urlString.equals("") && urlString.contains("http") && isValidLink(urlString)) {
                                    loadProperties("105");

                                    // Example: with no stored count the default 2 allows a
                                    // request; each success with ads on subtracts one, so after
                                    // two the times-none dialog appears instead.
                                    if (PreferenceUtil.getInt("times", 2) > 0 || !BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
                                        requestVideoInfo();
                                    } else {
                                        //无次数
                                        showTimesNoneDialog();
                                    }

                                } else {
                                    tv_tips.setVisibility(View.VISIBLE);
                                    // The tip hides 2 seconds later; INVISIBLE keeps its space so
                                    // the layout does not shift.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_tips.setVisibility(View.INVISIBLE);
                                        }
                                    }, 2000);
                                }
                            } else {
                                // An empty field gets a long toast and no check.
                                ToastUtils.showLong("请输入复制的视频链接!");
                            }
                        }
                        break;
                    case R.id.iv_close:
                        // Persisted, so initData leaves the banner off from then on.
                        PreferenceUtil.put("is_close_banner", true);
                        iv_close.setVisibility(View.GONE);
                        banner_container_chuanshanjia.setVisibility(View.GONE);
                        break;
                    case R.id.clearBtn:
                        setEditText("");
                        break;
                }
            }
        });
    }

    /**
     * Reads and decodes the field again because the dialog paths call this right after changing
     * the text; an empty field or empty decode sends nothing and opens no progress dialog.
     */
    public final void requestVideoInfo() {
        if (edit_view != null && edit_view.getText() != null) {
            String content = edit_view.getText().toString();
            if (content != null && !content.equals("")) {
                String urlString = DouYinQushuiyinUtil.decodeHttpUrl(content);
                if (urlString != null && !urlString.equals("")) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("url", urlString);
                    parameters.put("key", "YOUR_API_KEY");
                    parameters.put("token", "YOUR_API_TOKEN");
                    // subscribeOn moves the call to the io scheduler and no observeOn follows, so
                    // onNext runs off the main thread; it only sets fields and preferences, which
                    // the UI-thread ticks read.
                    ApiClient.create(VideoApi.class).parseVideo(parameters).subscribeOn(Schedulers.io()).subscribe(new Observer<BaseEntity<VideoBean>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("WatermarkActivity", "onError: " + e.toString());
                        }

                        @Override
                        public void onNext(BaseEntity<VideoBean> data) {
                            // A message other than the expected success text, or a success without
                            // a video URL, gives progress 10 and request false.
                            if (data.getMsg().equals("请求成功")) {
                                Log.i("weibo", "onNext: " + data.getData().getUrl());
                                Log.i("weibo", "onNext: " + data.getData().getImg());
                                videoUrl = data.getData().getUrl();
                                imageUrl = data.getData().getImg();
                                title = data.getData().getTitle();
                                if (videoUrl != null && !videoUrl.equals("")) {
                                    // Progress 9 lets the next tick show 100% and the one after
                                    // close; a reply at 30% gives ticks 10 (100%) then 11 (close).
                                    progress = 9;
                                    PreferenceUtil.put("request", true);
                                    // Recording the link keeps onWindowFocusChanged from offering
                                    // this same link again.
                                    PreferenceUtil.put("first_into_watermark", urlString);
                                    if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                                        // A use is spent only with ads on outside review state;
                                        // with no stored count, the default 2 becomes 1 after the
                                        // first success.
                                        PreferenceUtil.put("times", PreferenceUtil.getInt("times", 2) - 1);
                                    }
                                } else {
                                    progress = 10;
                                    PreferenceUtil.put("request", false);
                                }
                            } else {
                                progress = 10;
                                PreferenceUtil.put("request", false);
                            }
                            Log.e("WatermarkActivity", "onError: " + data.getMsg());
                        }
                    });
                    // The dialog opens right after subscribing without waiting for the reply; if
                    // no reply comes, the ticks alone reach 11 after about eleven seconds and
                    // close it.
                    showProgressDialog();
                }
            }
        }
    }

    /**
     * Shown when no uses are left: the ad button grants a use and retries after a network check
     * (with ads on, only after a rewarded video), and the buy button starts a single-use payment
     * at CommonUtil.getPrice().
     */
    public final void showTimesNoneDialog() {
        //无次数
        loadProperties("108");
        d_2 popup = d_2.a(this);
        popup.b(R.layout.dialog_times_none);
        popup.a(0.05f);
        popup.a(false);
        popup.a(ContextCompat.getColor(this, R.color.color_000000_60));
        popup.a(new f_2.n_2() {
            public void bind(d_2 helper) {
                TextView tv_price = helper.c(R.id.tv_price);
                tv_price.setText(getString(R.string.buy_one_time, CommonUtil.getPrice() + ""));
            }
        });
        popup.a(R.id.rtl_ad, (popup1, view) -> {
            if (!isNetworkAvailable(this)) {
                ToastUtils.showLong("网络连接异常！");
                return;
            }
            loadProperties("109");
            if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                DialogUtil.showRewardVideoAd(this, true, () -> {
                    // Exactly one use is granted, and a successful parse spends it again, so each
                    // further link needs another ad or purchase.
                    PreferenceUtil.put("times", 1);
                    requestVideoInfo();
                    popup1.a();
                });
            } else {
                // Without ads, or in review state, the request runs with no ad.
                requestVideoInfo();
                popup1.a();
            }
        });
        popup.b(R.id.iv_cancle, (popup12, view) -> {
        });
        popup.a(R.id.rtl_buy, (popup13, view) -> {
            //打开支付
            loadProperties("110");
            // The order name is the current time as yyyy-MM-dd_HH:mm:ss plus a fixed label, so
            // purchases differ down to the second.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
            PayUtil.setGoodInfo(TimeUtils.millis2String(System.currentTimeMillis(), simpleDateFormat), "去水印专家_单次购买");
            PayUtil.pay(this, CommonUtil.getPrice(), new WatermarkPayCallback(this, popup13));
        });
        popup.c();
    }

    /**
     * Offered when the clipboard holds a new link; confirming copies the clipboard text into the
     * field and then requests the parse or shows the times-none dialog.
     */
    public void showLinksDialog() {
        loadProperties("102");
        d_2 popup = d_2.a(this);
        popup.b(R.layout.dialog_links);
        popup.a(false);
        popup.a(ContextCompat.getColor(this, R.color.color_000000_60));
        popup.a(R.id.btn_dialog_cancel_cancel, (popup1, view) -> {
            loadProperties("104");
            popup1.a();
        });
        popup.a(R.id.btn_dialog_cancel_sure, (popup1, view) -> {
            loadProperties("103");
            // For a non-text clip this gets null, leaving the field empty, so requestVideoInfo
            // sends nothing.
            edit_view.setText(getClipboardText(this));
            // The inverse of the paste button's check: no uses are left only with ads on, outside
            // review and a count of 0 or less.
            if ((BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) && PreferenceUtil.getInt("times", 2) <= 0) {
                //无次数
                showTimesNoneDialog();
            } else {
                requestVideoInfo();
            }
            popup1.a();
        });
        popup.c();
    }

    /**
     * A new dialog per request; ProgressBinder starts the ticks, and onDismissing turns the final
     * counter into navigation or a failure toast.
     */
    public final void showProgressDialog() {
        progressDialog = d_2.a(this);
        progressDialog.b(R.layout.dialog_progress);
        progressDialog.b(true);
        progressDialog.a(false);
        progressDialog.a(getResources().getColor(R.color.black_60));
        progressDialog.d(Gravity.CENTER);
        progressDialog.a(new f_2.p() {
            @Override
            public void onDismissing(d_2 popup) {
                // Cancelling a Timer again has no effect, so this also stops ticks when the close
                // did not come from ProgressUpdater.
                timer.cancel();
                // Below 10 nothing is done and the counter keeps its value; only a finished run is
                // acted on and reset.
                if (progress >= 10) {
                    //处理视频
                    if (PreferenceUtil.getBoolean("request", false)) {
                        Intent intent = new Intent(WatermarkActivity.this, VideoSaveActivity.class);
                        intent.putExtra("videoUrl", videoUrl);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        // Clearing the flag keeps a later run from reusing this success.
                        PreferenceUtil.put("request", false);
                    } else {
                        ToastUtils.showLong("视频解析失败！");
                    }

                    progress = 0;
                }
            }

            @Override
            public void onDismissed(d_2 popup) {

            }
        });
        progressDialog.a(1000L);
        progressDialog.a(new f_2.m_2() {
            @Override
            public Animator inAnim(View targetView) {
                return c_2.a(targetView);
            }

            @Override
            public Animator outAnim(View targetView) {
                return c_2.b(targetView);
            }
        });
        // When bound, the binder starts the one-second ticks on a new Timer.
        progressDialog.a(new ProgressBinder(this));
        progressDialog.c();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The video_save flag is used once: the field is cleared and the flag reset, so later
        // resumes keep the text.
        if (PreferenceUtil.getBoolean("video_save", false)) {
            setEditText("");
            PreferenceUtil.put("video_save", false);
        }
    }

    /**
     * Returns the first clip item's text, or null when the clipboard is empty or that item has no
     * text.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // Non-text clipboard items (images, URIs) have no text
            CharSequence text = clipData.getItemAt(0).getText();
            return text != null ? text.toString() : null;
        } else {
            return null;
        }
    }

    /**
     * Adding 0.5 rounds positive values to the nearest pixel; 174dp at density 2.75 gives 478.5 +
     * 0.5 = 479.
     */
    public static int dip2px(Activity activity, float dpValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("WatermarkActivity", "onWindowFocusChanged: 111111");
        if (hasFocus) {
            Log.e("WatermarkActivity", "onWindowFocusChanged: 22222");
            // Waits 700 ms after focus returns before reading the clipboard, and skips the check
            // if the activity is finishing by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (getClipboardText(WatermarkActivity.this) != null) {
                        String urlString = DouYinQushuiyinUtil.decodeHttpUrl(getClipboardText(WatermarkActivity.this));
                        if (urlString != null && !urlString.equals("")) {
                            // Besides the decoded URL check, the raw clipboard text must itself
                            // contain https:/ or http:/.
                            if (getClipboardText(WatermarkActivity.this).contains("https:/") || getClipboardText(WatermarkActivity.this).contains("http:/")) {
                                //判定链接合法
                                if (isValidLink(urlString)) {
                                    Log.e("WatermarkActivity", "onWindowFocusChanged: 5555555");
                                    // Prompts only when the link differs from the last recorded
                                    // one; it is recorded before the dialog shows, and a
                                    // successful parse records it too.
                                    if (!PreferenceUtil.getString("first_into_watermark", "abc").equals(urlString)) {
                                        PreferenceUtil.put("first_into_watermark", urlString);
                                        Log.e("WatermarkActivity", "onWindowFocusChanged: 4444444");
                                        showLinksDialog();
                                        Log.e("WatermarkActivity", "onWindowFocusChanged: w2" + urlString);
                                    } else {
                                        Log.e("WatermarkActivity", "onWindowFocusChanged: ww" + urlString);
                                    }
                                }
                            }
                        }
                    }

                }
            }, 700);
        } else {
            Log.e("WatermarkActivity", "onWindowFocusChanged: 333333");
        }
    }
}
