/*
 * Runs on the collector's single-thread executor after checkNow and reports the saved log once
 * enough time has passed since the last report. The last report time is read from the "FM_config"
 * preferences under a thread policy that allows disk access only for that read.
 */
package com.fm.openinstall.alive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

/* 检查心跳日志的任务 */
final class AliveCheckTask implements Runnable {

    private AliveCollector collector;

    AliveCheckTask(AliveCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        //超时时间内未打开应用，读取并上报日志
        long thisTime = System.currentTimeMillis();
        Context context = collector.context;
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy)
                .permitDiskWrites().permitDiskReads().build());
        SharedPreferences sp = context.getSharedPreferences("FM_config", Context.MODE_PRIVATE);
        long lastTime = sp.getLong("FM_last_time", 0L);
        StrictMode.setThreadPolicy(oldPolicy);
        // Read once, so a stop clearing it between the check and the use does no harm.
        Long timeout = collector.timeout;
        if (timeout != null) {
            // Example: with timeout 60, a report is sent once more than 60000 ms have passed since
            // the stored time, or at once if no time was ever stored (0).
            if (lastTime == 0L || (timeout * 1000L < thisTime - lastTime)) {
                collector.reportSavedLog();
            }
        }
    }

}
