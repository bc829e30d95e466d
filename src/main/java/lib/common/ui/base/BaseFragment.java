/*
 * Base for fragments: it inflates the subclass's layout, binds its views with ButterKnife and
 * calls initView once the view exists. It also provides a tap guard shared by all fragments, click
 * wiring by view id, event reporting through a hosting BaseActivity, an EventBus subscription
 * forwarded to one listener, and one broadcast receiver forwarding to onBroadcastReceived. View
 * binding is released in onDestroyView, but the bus and receiver registrations last until
 * onDestroy, so they outlive a recreated view.
 */
package lib.common.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragments' counterpart of BaseActivity: inflates getLayoutId, binds the views, then calls
 * initView.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Static, so every fragment shares one timestamp; it starts at zero, so the first check
     * passes.
     */
    public static long lastClickTime;
    public View rootView;
    public Unbinder unbinder;
    public OnMessageEventListener messageEventListener;
    public ActionReceiver actionReceiver;

    /**
     * Shared by all fragments; rejects a tap within 500 ms of the last accepted one.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // For example, with the last accepted tap at 1000 ms, a tap at 1400 ms is rejected and
        // leaves the timestamp at 1000, while one at 1500 ms is accepted and becomes the new
        // reference.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化界面
     */
    public abstract void initView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after onCreateView has bound the views, so subclasses can use
        // rootView and bound fields there.
        initView(savedInstanceState);
    }

    /**
     * 点击事件回调
     */
    public interface OnViewClickListener {
        void onClick(View view);
    }

    /**
     * 注册点击事件; every id must exist in this fragment's layout.
     */
    public void setOnClickListeners(@IdRes int[] ids, final OnViewClickListener listener) {
        for (int id : ids) {
            // rootView must already exist, so call this from initView or later; a missing id makes
            // findViewById return null and this line throw.
            rootView.findViewById(id).setOnClickListener(v -> listener.onClick(v));
        }
    }

    /**
     * 埋点上报, as the activities' loadProperties.
     */
    public void reportEvent(String code) {
        // Does nothing when the host is not a BaseActivity or the fragment is detached, since a
        // null activity fails the instanceof test.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).loadProperties(code);
        }
    }

    public interface OnMessageEventListener {
        void onMessageEvent(MessageEvent messageEvent);
    }

    /**
     * Listens on the same bus as BaseActivity until the fragment is destroyed.
     */
    public void setOnMessageEventListener(OnMessageEventListener listener) {
        this.messageEventListener = listener;
        // The check makes repeat calls only swap the listener, because EventBus throws when one
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEventListener != null) {
            messageEventListener.onMessageEvent(messageEvent);
        }
    }

    /**
     * One receiver for all the actions, unregistered on destroy.
     */
    public void registerReceiver(String[] registerActions) {
        if (registerActions == null)
            return;
        // Each call builds a fresh filter but reuses the one receiver, so calling again registers
        // it again with the new actions.
        IntentFilter filter = new IntentFilter();
        for (String action : registerActions) {
            filter.addAction(action);
        }
        if (actionReceiver == null)
            actionReceiver = new ActionReceiver();
        requireActivity().registerReceiver(actionReceiver, filter);
    }

    public void onBroadcastReceived(Context context, Intent intent) {
    }

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null)
                onBroadcastReceived(context, intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder keeps a later destroy of a recreated view from unbinding the same
        // binding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            // Unregistering a receiver that was never registered throws; that and any other
            // failure here is swallowed so destruction goes on.
            try {
                requireActivity().unregisterReceiver(actionReceiver);
            } catch (Exception ignored) {
            }
            actionReceiver = null;
        }
        // Bus events keep reaching the listener after onDestroyView and stop only here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
