/*
 * Tracks foreground time by counting started activities in the collector's shared activityCount.
 * The 0-to-1 transition records the start time and triggers a check, and the 1-to-0 transition
 * passes the elapsed seconds to scheduleLog. Android starts the next activity before stopping the
 * previous one, so switching between activities never drops the count to zero.
 */
package com.fm.openinstall.alive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

/* 按Activity的前后台切换记录前台停留时长 */
final class AliveLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private ActivityAliveCollector collector;
    /**
     * Taken from elapsedRealtime, which is monotonic and keeps counting through sleep, so
     * wall-clock changes don't distort durations.
     */
    private long foregroundSince;

    AliveLifecycleCallbacks(ActivityAliveCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 第一个Activity可见：进入前台，检查是否需要上报
        if (collector.activityCount++ == 0) {
            foregroundSince = SystemClock.elapsedRealtime();
            collector.checkNow();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 最后一个Activity不可见：回到后台，记录前台停留的秒数
        if (--collector.activityCount == 0) {
            // Integer division truncates: a start at 10000 ms and a stop at 75500 ms gives 65
            // seconds.
            collector.scheduleLog((SystemClock.elapsedRealtime() - foregroundSince) / 1000);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
