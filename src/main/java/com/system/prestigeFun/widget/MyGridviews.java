package com.system.prestigeFun.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The same full-height grid, under the name that the home tab uses. */
public class MyGridviews extends MyGridView {

    /**
     * Adds nothing to MyGridView, so both measure the same way.
     */
    public MyGridviews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
