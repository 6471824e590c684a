/*
 * Runs on the collector's executor for each scheduleLog call. It appends one "time,interval;"
 * entry to AliveLog.txt in the app's files directory, then reports the saved log if no report time
 * is stored or if more than timeout seconds have passed since the last one. Because the entry is
 * written first, a report sent in the same run includes it.
 */
package com.fm.openinstall.alive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/* 记录心跳日志的任务 */
final class AliveLogTask implements Runnable {

    private AliveCollector collector;
    private long interval;

    AliveLogTask(AliveCollector collector, long interval) {
        this.collector = collector;
        this.interval = interval;
    }

    @Override
    public final void run() {
        // 记录心跳日志
        String logText = System.currentTimeMillis() + "," + interval + ";";
        writeLog(collector, logText);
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
            if (lastTime == 0L || (timeout * 1000L < thisTime - lastTime)) {
                collector.reportSavedLog();
            }
        }
    }

    private static void writeLog(AliveCollector collector, String content) {
        FileWriter writer = null;
        BufferedWriter out = null;
        try {
            File file = new File(collector.context.getFilesDir(), "AliveLog.txt");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Appending keeps earlier entries until reportSavedLog or stopCollecting deletes the
            // file. An IO error is swallowed, losing this entry while the check still runs.
            writer = new FileWriter(file, true);
            out = new BufferedWriter(writer);
            out.write(content);
            out.flush();
        } catch (IOException ignored) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
