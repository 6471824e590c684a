/*
 * Returns the display width in pixels from the context's resource metrics, which follow the
 * current orientation.
 */
package com.system.prestigeFun.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtils {

    /** 屏幕宽度 (像素) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
