/*
 * Lets the user type or paste a web address, checks it against the platform's web-URL pattern, and
 * opens ScreenshotsWebActivity with it. Opened addresses are kept as a JSON list in shared
 * preferences. initData builds the shortcut tag chips, the text watcher, the keyboard listener,
 * the history chips and the click handlers, in that order. The open button, each history chip and
 * the paste dialog all reach the web screen through openUrl. Each successful open saves history,
 * which rewrites the preference and rebuilds the chips. onResume checks the clipboard after a
 * delay, except when returning from the web screen, and offers a paste dialog when the clipboard
 * text differs from the one last offered.
 */
package com.raldator.watermarkeraser_android;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.ClipBoardUtil;
import com.raldator.watermarkeraser_android.util.key.GlobalLayoutListener;
import com.raldator.watermarkeraser_android.util.key.OnKeyboardChangedListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.swpb.yc9.wqr.R;

import java.util.ArrayList;
import java.util.List;

import m.a.a.f_2;

public class ContentScreenshotsActivity extends BaseActivity {
    @BindView(R.id.root)
    public ConstraintLayout root;
    @BindView(R.id.back_icon)
    public ImageView back_icon;
    @BindView(R.id.edit_view)
    public EditText editText;
    @BindView(R.id.pasteBtn)
    public TextView pasteBtn;
    @BindView(R.id.clearBtn)
    public TextView clearBtn;
    @BindView(R.id.scrollView_tag)
    public HorizontalScrollView scrollView_tag;
    @BindView(R.id.fbl_tag)
    public FlexboxLayout fbl_tag;
    @BindView(R.id.ll_history)
    public LinearLayout ll_history;
    @BindView(R.id.fbl_history)
    public FlexboxLayout fbl_history;
    /**
     * Holds the addresses with the newest last. Every refreshHistory replaces it with the stored
     * JSON, so a change only lasts if saveHistory has written it.
     */
    public List<String> historyUrls;
    /**
     * Set by openUrl just before the web screen starts. The next onResume sees it, skips the
     * clipboard check once, and clears it.
     */
    public boolean fromWebJump;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_screenshots;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupTags();
        setupTextWatcher();
        setupKeyboardListener();
        refreshHistory();
        setupClicks();
    }

    /**
     * A url already in the list is removed and added again at the end, so the list never holds
     * duplicates and the newest address is last. For example, [a, b] plus a gives [b, a], which
     * refreshHistory then shows as a, b.
     */
    public final void saveHistory(String url) {
        if (historyUrls == null) {
            historyUrls = new ArrayList<>();
        }
        if (historyUrls.contains(url)) {
            historyUrls.remove(url);
        }
        historyUrls.add(url);
        // The key is the app-name string plus "url". refreshHistory and the clear-history button
        // use the same key.
        SPUtils.getInstance().put(getString(com.qq.e.R.string.app_name) + "url", new Gson().toJson(historyUrls));
        refreshHistory();
    }

    public final void setupKeyboardListener() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(root, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean isShow, int keyboardHeight, int keyboardOldHeight, int rootViewVisibleHeight) {
                // The tag bar is visible only while GlobalLayoutListener, which measures root,
                // reports the soft keyboard as shown.
                scrollView_tag.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }));
    }

    public final void openUrl(String url) {
        // String.matches needs the whole text to fit the pattern; text that only contains an
        // address fails. Empty or failing text only shows a toast and leaves history untouched.
        if (!TextUtils.isEmpty(url) && url.matches(Patterns.WEB_URL.pattern())) {
            saveHistory(url);
            fromWebJump = true;
            Intent intent = new Intent(this, ScreenshotsWebActivity.class);
            intent.putExtra("urlstr", url);
            startActivity(intent);
        } else {
            ToastUtils.showShort(getString(R.string.toast_into_url));
        }
    }

    public final void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including those made by setEditText, so the clear button
                // is hidden exactly when the field is empty.
                clearBtn.setVisibility(editText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }


    public final void setEditText(String url) {
        editText.setText(url);
        // Moves the cursor to the end so that tag inserts and typing continue after the set text.
        editText.setSelection(editText.getText().length());
    }

    public final void refreshHistory() {
        fbl_history.removeAllViews();
        // Gson returns null for the empty string, both on the first run and after the clear button
        // stores "". That is why historyUrls can be null below.
        historyUrls = new Gson().fromJson(SPUtils.getInstance().getString(getString(com.qq.e.R.string.app_name) + "url", ""), new TypeToken<List<String>>() {
        }.getType());
        if (historyUrls != null && historyUrls.size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
            // Walks from last to first, so the most recently opened address is shown first.
            for (int i = historyUrls.size() - 1; i >= 0; i--) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_screen_history, fbl_history, false);
                TextView tv_tag = inflate.findViewById(R.id.tv_tag);
                //设置单行属性
                tv_tag.setSingleLine(true);
                //超出部分显示为省略号
                tv_tag.setEllipsize(TextUtils.TruncateAt.END);
                tv_tag.setText(historyUrls.get(i));
                int finalI = i;
                inflate.findViewById(R.id.cl_tag).setOnClickListener(view -> {
                    if (BaseActivity.isFastClick())
                        return;
                    // Reads historyUrls when the chip is clicked, not when it was built. Each
                    // refresh reloads the list and rebuilds the chips, so the index matches the
                    // chip's text.
                    openUrl(historyUrls.get(finalI));
                });
                fbl_history.addView(inflate);
            }
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    public void setupClicks() {
        // One listener serves all six ids. isFastClick drops rapid repeat taps before the switch
        // runs.
        setOnClickListeners(new int[]{R.id.back_icon, R.id.instructions_icon, R.id.pasteBtn, R.id.clearBtn, R.id.tv_open, R.id.img_history_clear}, view -> {
            if (BaseActivity.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.instructions_icon:
                    startActivity(new Intent(this, ScreenshotsTipActivity.class));
                    break;
                case R.id.clearBtn:
                    setEditText("");
                    break;
                case R.id.pasteBtn:
                    String paste = ClipBoardUtil.paste(this);
                    if (!paste.isEmpty()) {
                        // Appends the clipboard text to what is already typed instead of replacing
                        // it.
                        setEditText(editText.getText().toString() + ClipBoardUtil.paste(this));
                    }
                    break;
                case R.id.tv_open:
                    openUrl(editText.getText().toString());
                    break;
                case R.id.img_history_clear:
                    // After "" is stored, refreshHistory reads null and hides the whole history
                    // section.
                    SPUtils.getInstance().put(getString(com.qq.e.R.string.app_name) + "url", "");
                    refreshHistory();
                    break;
            }
        });
    }


    public final void setupTags() {
        List<String> tags = new ArrayList<>();
        tags.add("http://");
        tags.add("https://");
        tags.add("www.");
        tags.add(".com");
        tags.add("m.");
        tags.add(".cn");
        tags.add(".");
        tags.add("/");
        for (int i = 0; i < tags.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_screen_tag, fbl_tag, false);
            TextView tv_tag = inflate.findViewById(R.id.tv_tag);
            tv_tag.setText(tags.get(i));
            int tagPos = i;
            inflate.findViewById(R.id.cl_tag).setOnClickListener(view -> {
                int index = editText.getSelectionStart();//获取光标所在位置
                editText.getText().insert(index, tags.get(tagPos));
            });
            fbl_tag.addView(inflate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the web screen skips the clipboard check once.
        if (fromWebJump) {
            fromWebJump = false;
        } else {
            // Waits 500 ms, then reads the clipboard.
            new Handler().postDelayed(() -> {
                if (!ClipBoardUtil.paste(ContentScreenshotsActivity.this).isEmpty()) {
                    pasteBtn.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard, but only when an input method is active and a
                    // focused view with a window token exists.
                    if (imm != null && imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The dialog appears only when the clipboard differs from the text stored
                    // under "ispop". That text is then stored, so the same clipboard text is not
                    // offered again on later visits.
                    if (!SPUtils.getInstance().getString("ispop").equals(ClipBoardUtil.paste(this))) {
                        loadProperties("031");
                        showPasteDialog();
                        SPUtils.getInstance().put("ispop", ClipBoardUtil.paste(this));
                    }
                } else {
                    pasteBtn.setVisibility(View.GONE);
                    // With an empty clipboard, the field gets focus and the keyboard is requested,
                    // ready for typing.
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 500);
        }
    }

    /**
     * 截图链接是否粘贴提示
     */
    public final void showPasteDialog() {
        m.a.a.d_2 builder = m.a.a.d_2.a(this);
        builder.b(R.layout.dialog_paste);
        builder.b(true);
        builder.a(false);
        builder.a(getResources().getColor(R.color.color_4d000000));
        builder.d(Gravity.CENTER);
        builder.a(new f_2.m_2() {
            @Override
            public Animator inAnim(View view) {
                return m.a.a.c_2.c(view);
            }

            @Override
            public Animator outAnim(View view) {
                return m.a.a.c_2.f(view);
            }
        });
        builder.a(holder -> {
            TextView tv_desc = holder.c(R.id.tv_update_tip_desc);
            tv_desc.setText(ClipBoardUtil.paste(this));
        });
        builder.a(R.id.iv_data_error_close, new int[0]);
        //粘贴
        builder.b((holder, view1) -> {
            // The paste choice only fills the field and leaves opening to the user.
            loadProperties("033");
            setEditText(ClipBoardUtil.paste(this));
        }, R.id.tv_paste);
        //打开
        builder.b((holder, view1) -> {
            // The open choice fills the field and then goes through openUrl, so the clipboard text
            // is validated and saved to history like typed text.
            loadProperties("032");
            setEditText(ClipBoardUtil.paste(this));
            openUrl(editText.getText().toString());
        }, R.id.tv_open);
        builder.c();
    }
}
