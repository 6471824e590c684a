package com.system.prestigeFun.widget;

import android.content.Context;

/** One button of a swipe menu: background resource, width in pixels, title, title size in sp and colour. */
public class SwipeMenuItem {

    /**
     * A drawable resource id, passed to setBackgroundResource.
     */
    int background;
    /**
     * In pixels; it is both the button's width and part of the row's menuWidth.
     */
    int width;
    String title;
    /**
     * Passed to TextView.setTextSize, which reads it as sp.
     */
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
