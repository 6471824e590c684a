/*
 * Chains into the default uncaught-exception handler: init installs an instance that saves the
 * crash through CrashSaver, then passes the same thread and throwable on.
 */
package com.system.prestigeFun.common.crash;

import android.content.Context;

/**
 * 未捕获的异常先写入崩溃日志, 再交给原来的处理器
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private AppCrashHandler(Context context) {
        this.context = context;
        // Captured at construction, so calling init twice would chain the second handler to the
        // first.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler(context));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CrashSaver.save(context, ex, true);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
