package com.fm.openinstall.util;

import android.util.Log;

/**
 * @Description: 日志调试工具
 */
public final class Logger {

    /**
     * Public and mutable: setting it false silences debug, warn and error output.
     */
    public static boolean debugEnabled = true;

    private static final String TAG = "OpenInstall";

    public static void debug(String msg) {
        if (debugEnabled){
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (debugEnabled){
            Log.w(TAG, msg);
        }
    }

    public static void error(String errorMsg) {
        if (debugEnabled){
            Log.e(TAG,errorMsg);
        }
    }
}
