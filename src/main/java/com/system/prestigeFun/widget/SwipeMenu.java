package com.system.prestigeFun.widget;

import java.util.ArrayList;
import java.util.List;

/** The buttons of one row's swipe menu, in order from left to right. */
public class SwipeMenu {

    /**
     * Row reads this list directly; an item's index here is the index given to onMenuItemClick.
     */
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
