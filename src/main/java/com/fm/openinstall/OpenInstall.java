/*
 * Static entry points that hand install decoding, wake-up decoding and register reporting to the
 * shared ApiClient, wrapping each caller's listener in a callback object, and that start
 * daily-activity collection. ApiClient runs each request on a background thread and invokes these
 * callbacks on the main thread, so nothing here blocks or returns data directly. The collector is
 * returned so the caller keeps a handle to it.
 */
package com.fm.openinstall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.alive.ActivityAliveCollector;
import com.fm.openinstall.alive.AliveCollector;
import com.fm.openinstall.alive.ProcessAliveCollector;
import com.fm.openinstall.api.ApiClient;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;

/**
 * OpenInstall：获取安装数据与唤醒数据，上报注册，采集日活
 */
public final class OpenInstall {

    /**
     * 获取安装数据，结果交给listener
     */
    public static void getInstall(AppInstallListener listener) {
        ApiClient.getInstance().decodeInstall(new InstallDecodeCallback(listener));
    }

    /**
     * 获取Intent携带的唤醒数据，结果交给listener；无数据的Intent与本应用标记了openinstall_intent的Intent不处理
     */
    public static void getWakeUpYYB(Intent intent, AppWakeUpListener listener) {
        Uri uri = intent.getData();
        // An intent without data carries nothing to decode, and one flagged with the
        // openinstall_intent extra is skipped, so no request is sent for either.
        if (uri == null || intent.getBooleanExtra("openinstall_intent", false)) {
            return;
        }
        ApiClient.getInstance().decodeWakeUp(uri.toString(), new WakeUpDecodeCallback(listener, uri));
    }

    /**
     * 上报一次注册
     */
    public static void reportRegister() {
        ApiClient.getInstance().reportRegister(new RegisterReportCallback());
    }

    /**
     * 开始日活采集：Application或Activity按Activity的前后台切换采集，其他Context按进程状态采集；
     * 距上次上报超过timeout秒时上报保存的日志
     */
    public static AliveCollector startAliveCollect(Context context, Long timeout) {
        AliveCollector collector = context instanceof Application || context instanceof Activity
                ? new ActivityAliveCollector(context) : new ProcessAliveCollector(context);
        collector.setTimeout(timeout);
        collector.start();
        return collector;
    }
}
