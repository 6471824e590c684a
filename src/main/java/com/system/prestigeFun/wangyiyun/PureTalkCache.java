/*
 * Keeps process-wide static state for the messaging layer: the application context, the signed-in
 * account and one shared notification config. setContext must run before anything calls
 * getContext, such as UserPreferences, or those callers get null.
 */
package com.system.prestigeFun.wangyiyun;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信相关的全局数据
 */
public class PureTalkCache {

    private static Context context;

    private static String account;

    private static StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Storing the application context rather than the one passed in keeps an activity from
        // being held after it ends.
        PureTalkCache.context = context.getApplicationContext();
    }

    public static void setAccount(String account) {
        PureTalkCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
