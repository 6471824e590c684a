package com.system.prestigeFun.widget;

/** Fills the menu that a left swipe shows on each row of a SwipeMenuListView. */
public interface SwipeMenuCreator {

    /**
     * Called once for each new row view, not for each position; recycled rows keep their menu.
     */
    void create(SwipeMenu menu);
}
