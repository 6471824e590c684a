/*
 * Saves notification settings in a private preferences file named UserPreferences, opened through
 * PureTalkCache's application context, so PureTalkCache.setContext must have run first. The status
 * bar config is stored as a JSON string and parsed back on read.
 */
package com.system.prestigeFun.wangyiyun.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.system.prestigeFun.wangyiyun.PureTalkCache;

import zuo.biao.library.util.JSON;

/**
 * 云信消息提醒的设置, 保存在本地
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notificationToggle";
    private static final String KEY_DOWN_TIME_TOGGLE = "downTimeToggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "statusBarNotificationConfig";

    public static boolean getNotificationToggle() {
        // Notifications count as on until a value has been saved.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setDownTimeToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_DOWN_TIME_TOGGLE, on).apply();
    }

    /** 未保存过时为 null */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // When nothing has been saved this returns null rather than a default, so callers must
        // supply their own.
        return json == null ? null : JSON.parseObject(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, JSON.toJSONString(config)).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return PureTalkCache.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
    }
}
