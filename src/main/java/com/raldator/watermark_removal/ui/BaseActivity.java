package com.raldator.watermark_removal.ui;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.photoedit.IndexedItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the photo screens: the layout from getLayoutId, the setup in initView, and bus events
 * (IndexedItem) for a screen that asks for them.
 */
public abstract class BaseActivity extends BFYBaseActivity {
    public MessageListener messageListener;

    @Override
    public int getBaseLayout() {
        return getLayoutId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public interface MessageListener {
        void onMessage(IndexedItem item);
    }

    /**
     * Registers this screen on the bus; from then on every IndexedItem reaches the listener on the
     * main thread, until the screen is destroyed.
     */
    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedItem item) {
        messageListener.onMessage(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
