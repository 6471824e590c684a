// Part of the NetEase IM SDK stand-in (served by no registry): one handler thread per name, made on first use.
package com.netease.nimlib.core.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class HandlerManager {

    private static final HandlerManager INSTANCE = new HandlerManager();

    private final Map<String, Handler> handlers = new HashMap<>();

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
