package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.tabbar.listener.TabSelectListener;

/**
 * Stand-in for the bottom tab-bar library's view: a row of tabs (icon over title) built by c()
 * from the titles a(String[]), the normal icons a(int[]) and the selected icons b(int[]). Tab 0 is
 * selected at build; a tap selects a tab unless the listener intercepts it, then tells the
 * listener. Each tab is a plain child view (getChildAt(i)).
 */
public class JPTabBar extends LinearLayout {
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private int selectedColor = Color.parseColor("#30353D");
    private int selectedIndex;
    private TabSelectListener listener;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The tab titles. */
    public JPTabBar a(String[] titles) {
        this.titles = titles;
        return this;
    }

    /** The icons of tabs that are not selected. */
    public JPTabBar a(int[] icons) {
        this.normalIcons = icons;
        return this;
    }

    /** The icons of the selected tab. */
    public JPTabBar b(int[] icons) {
        this.selectedIcons = icons;
        return this;
    }

    /** Builds the tabs and selects the first. */
    public void c() {
        removeAllViews();
        int count = Math.max(titles.length, normalIcons.length);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setClickable(true);
            ImageView icon = new ImageView(getContext());
            int size = (int) (24 * density);
            tab.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            if (i < titles.length) title.setText(titles[i]);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(v -> onTabClick(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selectedIndex = 0;
        refresh();
    }

    private void onTabClick(int index) {
        if (listener != null && listener.onInterceptSelect(index)) return;
        selectedIndex = index;
        refresh();
        if (listener != null) listener.onTabSelected(index);
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == selectedIndex;
            int[] icons = selected && i < selectedIcons.length ? selectedIcons : normalIcons;
            if (i < icons.length) ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? selectedColor : NORMAL_COLOR);
            tab.setSelected(selected);
        }
    }

    public void setTabListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /** The title colour of the selected tab. */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        refresh();
    }
}
