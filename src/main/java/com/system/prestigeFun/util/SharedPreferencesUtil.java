/*
 * Reads and writes strings and ints in one private preferences file that every caller in the app
 * shares. Writes use apply, so they reach memory at once and reach disk later.
 */
package com.system.prestigeFun.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存简单设置的工具类
 */
public class SharedPreferencesUtil {

    /**
     * Every key lives in this single file, so keys chosen by different screens must not collide.
     */
    private static final String NAME = "prestigeFun";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
