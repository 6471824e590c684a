// Part of the NetEase IM SDK stand-in (served by no registry): the SDK's log, written to Android's log.
package com.netease.nimlib.log;

import android.util.Log;

public class NimLog {

    public static void log(String message) {
        Log.i("NIM", message);
    }
}
