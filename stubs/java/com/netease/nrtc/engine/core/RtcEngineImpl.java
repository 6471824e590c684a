/*
 * Stand-in for the NRTC media engine, com.netease.nrtc.engine.core.RtcEngineImpl, which no registry
 * serves: a plain engine with just the fields and calls that ReleaseTask, StatsReporter and
 * SessionStatsNotifier use. It carries no media: a call is up
 * while callEstablished is set, a release ends it, the stats are not gathered, and VoIP mode is a
 * flag.
 */
package com.netease.nrtc.engine.core;

import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.SessionStats;

final class RtcEngineImpl {
    final Object switchLock = new Object();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Handler callbackHandler = new Handler(Looper.getMainLooper());
    final IRtcEventHandler eventHandler;
    final SessionStats sessionStats = new SessionStats();
    volatile boolean callEstablished;
    boolean voipMode;

    RtcEngineImpl(IRtcEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    void switchToVoipMode() {
        voipMode = true;
    }

    /**
     * Releases the engine; the call is over.
     */
    static void releaseEngine(RtcEngineImpl engine) {
        engine.callEstablished = false;
    }

    /**
     * Would gather the call's media statistics into sessionStats.
     */
    static void gatherSessionStats(RtcEngineImpl engine) {
    }

    /**
     * Runs the task on the callback handler.
     */
    static void postEvent(Handler handler, EventTask task) {
        handler.post(task);
    }

    /**
     * An event for the event handler, dispatched on the callback handler.
     */
    abstract static class EventTask implements Runnable {
        private final IRtcEventHandler handler;

        EventTask(IRtcEventHandler handler) {
            this.handler = handler;
        }

        abstract void dispatch(IRtcEventHandler handler);

        @Override
        public void run() {
            if (handler != null) {
                dispatch(handler);
            }
        }
    }
}
