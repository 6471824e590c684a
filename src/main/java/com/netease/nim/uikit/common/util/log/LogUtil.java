/*
 * Thin wrapper that forwards info-level messages to android.util.Log.
 */
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
