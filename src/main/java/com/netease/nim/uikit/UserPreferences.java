/*
 * Holds a single static earphone-mode flag that the setter overwrites.
 */
package com.netease.nim.uikit;

/**
 * 云信UI组件的用户设置
 */
public class UserPreferences {

    /** 语音消息用听筒播放 */
    private static boolean earPhoneModeEnable;

    public static void setEarPhoneModeEnable(boolean on) {
        earPhoneModeEnable = on;
    }
}
