package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Stand-in for the maker's SDK base activity. It builds the screen in the order the subclasses
 * rely on: onPrepareCreate, the layout from getBaseLayout, ButterKnife, initBaseView, then
 * initAnylayerShow. The swipe-back and status-bar helpers it carried are plain no-ops here.
 */
public abstract class BFYBaseActivity extends AppCompatActivity {

    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareCreate();
        setContentView(getBaseLayout());
        ButterKnife.bind(this);
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    public abstract int getBaseLayout();

    public void onPrepareCreate() {
    }

    public void initBaseView(Bundle savedInstanceState) {
    }

    public void initAnylayerShow() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    public void setBarForWhite() {
    }

    /**
     * The swipe-back gesture switch; no gesture is installed, so there is nothing to switch.
     */
    public static class SwipeBackLayout {
        public void setEnableGesture(boolean enable) {
        }
    }
}
