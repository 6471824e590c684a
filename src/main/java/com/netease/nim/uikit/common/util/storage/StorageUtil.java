/*
 * Checks whether external storage is available and builds file paths under a fixed app folder on
 * it.
 */
package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储的路径工具
 */
public class StorageUtil {

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getWritePath(String fileName, StorageType type) {
        // Only builds the path string and creates no directory; a.log with TYPE_LOG ends in
        // log/a.log.
        return new File(Environment.getExternalStorageDirectory(), "prestigeFun/" + type.path + fileName).getPath();
    }
}
