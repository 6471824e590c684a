/*
 * Detects foreground use by polling the running processes about once a second on the collector
 * thread, matching the process whose name equals the package name. Switching to the foreground
 * triggers checkNow and resets the seconds counter, and each later foreground poll adds one.
 * Switching to the background passes the count to scheduleLog. onStop ends the loop through the
 * volatile running flag, which takes effect after the current sleep.
 */
package com.fm.openinstall.alive;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 日活数据采集进程
 *
 */
public final class ProcessAliveCollector extends AliveCollector {

    // appProcess state 0:初始状态 1前台应用 -1后台应用
    private int state = 0;
    private volatile boolean running = true;

    public ProcessAliveCollector(Context context) {
        super(context);
    }

    @SuppressWarnings("BusyWait")
    @Override
    public final void onStart() {
        long offset = 0L;
        while (running) {
            ActivityManager amc = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = amc.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcessList) {
                //可以根据进程的信息过滤查找到自己app的进程
                if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                    if (runningAppProcessInfo.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        //state转化成前台触发应用检查
                        if (state != 1) {
                            // 状态为其他切换到app的情况
                            state = 1;
                            checkNow();
                            offset = 0L;
                        } else {
                            //计算秒数
                            offset = offset + 1;
                        }
                    } else {
                        //记录前台停留的时长
                        if (state != -1) {
                            // 状态为其他切换到后台的情况
                            state = -1;
                            // Example: five foreground polls after the switch give offset 5,
                            // logged here as five seconds. A first poll already in the background
                            // passes 0, which scheduleLog ignores.
                            scheduleLog(offset);
                        }
                    }
                }
            }
            // An interrupt only shortens this sleep; the loop keeps running until running is
            // false.
            try {
                //睡眠时间是1秒
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    final void onStop() {
        running = false;
    }

}
