package com.fm.openinstall.alive;

import android.content.Context;
import android.text.TextUtils;

import com.fm.openinstall.api.ApiClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日活采集基类
 *
 */
public abstract class AliveCollector extends Thread {

    Context context;
    /**
     * Seconds; while null, the log is still written but never reported. Volatile because
     * stopCollecting clears it while the executor's tasks read it.
     */
    volatile Long timeout = null;
    /**
     * One single-thread executor runs every log and check task in submit order, so file appends
     * and reads never overlap.
     */
    private ExecutorService executor;

    public AliveCollector(Context context) {
        super();
        executor = Executors.newSingleThreadExecutor();
        setName("thread-collect-alive");
        this.context = context;
    }

    /**
     * 开始日活数据采集
     */
    abstract void onStart();

    /**
     * 停止日活数据采集
     */
    abstract void onStop();

    /**
     * 异步记录一条心跳日志并检查是否需要上报
     *
     * @param offset 时长（秒），小于1时不记录
     */
    final public void scheduleLog(long offset) {
        // Zero or negative durations are dropped, so no log entry has an interval below 1.
        if (offset < 1) {
            return;
        }
        executor.execute(new AliveLogTask(this, offset));
    }

    /**
     * 设置超时时间（秒），超时后上报心跳数据
     */
    public final void setTimeout(Long timeout) {
        this.timeout = timeout;
    }


    /**
     * 停止日活数据采集
     */
    public final void stopCollecting() {
        onStop();
        // Clearing the timeout stops tasks already queued from reporting; the log file is then
        // removed.
        timeout = null;
        deleteLog();
    }

    /**
     * 读取保存的心跳数据并上报
     */
    final void reportSavedLog() {
        // Empty or missing log means nothing is sent; once sent, the time of the report is stored
        // and the sent log removed, so the next report waits for the timeout.
        String data = readLog();
        if (!TextUtils.isEmpty(data)) {
            ApiClient.getInstance().reportAlive(data, new AliveReportCallback());
            context.getSharedPreferences("FM_config", Context.MODE_PRIVATE).edit()
                    .putLong("FM_last_time", System.currentTimeMillis()).apply();
            deleteLog();
        }
    }

    /**
     * 事件发生时马上执行一次检查
     */
    protected final void checkNow() {
        executor.execute(new AliveCheckTask(this));
    }

    /**
     * 删除心跳日志文件
     */
    public final void deleteLog() {
        File file = new File(context.getFilesDir(), "AliveLog.txt");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 读取日志文件
     */
    private String readLog() {
        String content = "";
        File file = new File(context.getFilesDir(), "AliveLog.txt");
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                FileReader fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);
                String tempString;
                while ((tempString = reader.readLine()) != null) {
                    // Lines are joined with no separator; entries end in ";" themselves, so they
                    // stay apart.
                    content += tempString;
                }
                fileReader.close();
                reader.close();
            } catch (IOException ignored) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return content;
    }

    @Override
    public void run() {
        // The collector runs as a thread, so onStart runs on this thread and may block, as the
        // process collector does.
        onStart();
    }
}
