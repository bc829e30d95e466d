package core.tabbar.listener;

/**
 * Stand-in for the tab-bar library's selection listener (JPTabBar's listener).
 */
public interface TabSelectListener {
    /** Returning true keeps the tab from being selected. */
    boolean onInterceptSelect(int index);

    void onTabSelected(int index);
}
