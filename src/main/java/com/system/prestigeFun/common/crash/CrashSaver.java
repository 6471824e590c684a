/*
 * Saves a throwable's stack trace to a log file on external storage, one file per distinct
 * exception. The trace and its cause chain are printed into one string, which is stripped of
 * parenthesised text and MD5-hashed to form the file name. Repeats of the same exception therefore
 * reach the same file. An existing file's stored count is read and incremented, then the file is
 * replaced by a fresh snapshot carrying that count and the current time.
 */
package com.system.prestigeFun.common.crash;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 处理异常，保存在本地文件中。
 */

class CrashSaver {

    public static final void save(Context context, Throwable ex, boolean isAppCrash) {
        // Without external storage there is nowhere to write, so the crash is dropped silently.
        if (!StorageUtil.isExternalStorageExist())
            return;

        StringWriter mStringWriter = null;
        PrintWriter mPrintWriter = null;

        String exKey = "";
        try {
            mStringWriter = new StringWriter();
            mPrintWriter = new PrintWriter(mStringWriter);
            ex.printStackTrace(mPrintWriter);
            Throwable cause = ex.getCause();
            // Each cause in the chain is printed after the main trace, all into the same writer.
            while (cause != null) {
                cause.printStackTrace(mPrintWriter);
                cause = cause.getCause();
            }

            // If printing fails, exKey stays empty; it is both the hashing input and the trace
            // text written to the log.
            exKey = mStringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mStringWriter != null)
                try {
                    mStringWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (mPrintWriter != null)
                mPrintWriter.close();
        }

        // 去掉括号内的行号等信息，使同一异常得到相同的文件名
        String fileName = MD5.getStringMD5(exKey.replaceAll("\\([^\\(]*\\)", ""));
        // Stripping parenthesised parts turns "at A.b(A.java:12)" into "at A.b", so traces that
        // differ only in line numbers hash alike; an empty hash leaves no file name, so nothing is
        // written.
        if (TextUtils.isEmpty(fileName))
            return;


        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate = new Date();
        String time = mSimpleDateFormat.format(mDate);

        BufferedWriter mBufferedWriter = null;
        try {
            // A new file starts at 1; an existing file's value replaces this and is incremented.
            int count = 1;
            File mFile = new File(StorageUtil.getWritePath(fileName + ".crashlog", StorageType.TYPE_LOG));
            File pFile = mFile.getParentFile();
            if (!pFile.exists())
                pFile.mkdirs();

            if (mFile.exists()) {
                LineNumberReader reader = null;
                try {
                    reader = new LineNumberReader(new FileReader(mFile));
                    String strCount = reader.readLine();
                    // Only a first line such as "count: 4" is parsed, giving 5; an empty file or a
                    // non-numeric value throws, is caught, and count stays 1.
                    if (strCount.startsWith("count")) {
                        int index = strCount.indexOf(":");
                        if (index != -1) {
                            String count_str = strCount.substring(index + 1);
                            if (count_str != null) {
                                count = Integer.parseInt(count_str.trim());
                                count++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null)
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }

                // The old file is removed and recreated, so only the latest snapshot is kept, with
                // the running count carried forward.
                mFile.delete();
            }

            mFile.createNewFile();

            mBufferedWriter = new BufferedWriter(new FileWriter(mFile, true));
            // The snapshot text comes from CrashSnapshot, given the crash flag, time, trace and
            // count.
            mBufferedWriter.append(CrashSnapshot.snapshot(context, isAppCrash, time, exKey, count));
            mBufferedWriter.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mBufferedWriter != null)
                try {
                    mBufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }
}
