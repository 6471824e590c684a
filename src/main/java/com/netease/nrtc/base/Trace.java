package com.netease.nrtc.base;

import android.util.Log;

/**
 * The SDK's log: each level goes to the Android log under the caller's tag.
 */
public final class Trace {

    public static void log(String tag, String msg) {
        // log writes at verbose, the level below debug.
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Same as info, just as e below is the same as error.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
