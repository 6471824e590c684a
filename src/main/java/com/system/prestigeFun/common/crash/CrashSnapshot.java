/*
 * Builds the crash log text as newline-separated key:value lines in a fixed order (count, time,
 * type, package, device) followed by the raw trace.
 */
package com.system.prestigeFun.common.crash;

import android.content.Context;
import android.os.Build;

/**
 * 崩溃日志的内容: 第一行是 CrashSaver 读取的 count:<n>
 */
class CrashSnapshot {

    static String snapshot(Context context, boolean isAppCrash, String time, String trace, int count) {
        return "count:" + count + "\n"
                + "time:" + time + "\n"
                + "type:" + (isAppCrash ? "app crash" : "caught") + "\n"
                + "package:" + context.getPackageName() + "\n"
                + "device:" + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + "\n"
                + trace;
    }
}
