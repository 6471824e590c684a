/*
 * Reports whether external storage is mounted and returns its root path; check the first before
 * relying on the second.
 */
package com.system.prestigeFun.util;

import android.os.Environment;

/**
 * SD卡工具类
 */
public class SDcardTools {

    /** 是否挂载了SD卡 */
    public static boolean isHaveSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** SD卡根目录 */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
