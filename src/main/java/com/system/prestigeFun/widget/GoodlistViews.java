package com.system.prestigeFun.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The same full-height list, under the name that the leaderboard uses. */
public class GoodlistViews extends GoodlistView {

    /**
     * Adds nothing, so it measures exactly like GoodlistView.
     */
    public GoodlistViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
