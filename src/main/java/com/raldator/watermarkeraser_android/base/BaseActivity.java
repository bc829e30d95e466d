/*
 * Abstract base for activities built on BFYBaseActivity. A subclass supplies its layout through
 * getLayoutId, which getBaseLayout passes on, and its setup through initData, which initBaseView
 * calls. It also offers click debouncing, bulk click-listener registration and a press-scale touch
 * effect. Two optional channels are available: EventBus messages routed to a MessageListener, and
 * a dynamic broadcast receiver whose intents go to onBroadcastReceived. onDestroy tears down
 * whichever of the two was set up.
 */
package com.raldator.watermarkeraser_android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.raldator.watermarkeraser_android.util.DialogHelper;
import com.raldator.watermarkeraser_android.util.MessageEvent;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import f.k.a.e.a;

import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Static, so it is shared by every activity: an accepted click on one screen suppresses clicks
     * on another for 500 ms.
     */
    public static long lastClickTime;
    public MessageListener messageListener;

    /**
     * Only an accepted click updates the timestamp. Taps at 0, 300 and 600 ms give false, true,
     * false, because 600 − 0 ≥ 500. The method is synchronized on the class because it mutates the
     * shared static field.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    @Override
    public void initBaseView(Bundle savedInstanceState) {
        initData(savedInstanceState);
        DialogHelper.getWaitDialog(this, "loading...");
    }

    public void loadProperties(String path) {
        new Properties();
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 点击事件回调
     */
    public interface ClickHandler {
        void onClick(View view);
    }

    /**
     * 注册点击事件
     */
    public void setOnClickListeners(@IdRes int[] ids, final ClickHandler clickHandler) {
        for (int id : ids) {
            // Every id must exist in the current layout, since findViewById's result is used
            // without a null check.
            findViewById(id).setOnClickListener(v -> clickHandler.onClick(v));
        }
    }

    /**
     * 动画设置(缩放)
     */
    public void addScaleTouch(View iv) {
        // Shrinks the view to 95% over 50 ms on press and restores it on release. Returning false
        // leaves the event unconsumed, so click listeners still fire.
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public int getBaseLayout() {
        return getLayoutId();
    }

    @Override
    public void onPrepareCreate() {
        a.a(this);
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            // unregisterReceiver throws if the receiver is not currently registered, so any
            // failure here is swallowed to let destruction finish.
            try {
                unregisterReceiver(actionReceiver);
            } catch (Exception ignored) {
            }
        }
        // Only setMessageListener registers this activity with EventBus, so the check keeps
        // unregister from running for activities that never subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            //取消注册(销毁)
            EventBus.getDefault().unregister(this);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    public interface MessageListener {
        void onMessage(MessageEvent msg);
    }

    /**
     * EventBus rejects registering the same subscriber twice, so call this at most once per
     * activity instance.
     */
    public void setMessageListener(MessageListener messageListener) {
        EventBus.getDefault().register(this);
        this.messageListener = messageListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        messageListener.onMessage(messageEvent);
    }

    public final void registerReceiver(String[] registerActions) {
        // A null array does nothing. One ActionReceiver is created lazily and reused by later
        // calls, and that same instance is what onDestroy unregisters.
        if (registerActions == null)
            return;
        IntentFilter filter = new IntentFilter();
        for (String action : registerActions) {
            filter.addAction(action);
        }
        if (actionReceiver == null)
            actionReceiver = new ActionReceiver();
        registerReceiver(actionReceiver, filter);
    }

    /**
     * Does nothing by default; subclasses override it to handle the actions they registered.
     */
    public void onBroadcastReceived(Context context, Intent intent) {
    }

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before they reach onBroadcastReceived.
            if (intent != null && intent.getAction() != null)
                onBroadcastReceived(context, intent);
        }
    }

    public ActionReceiver actionReceiver;
}
